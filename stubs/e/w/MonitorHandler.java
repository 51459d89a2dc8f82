// Stands in for the ew offer-wall SDK's internals: its monitor of broadcasts.
package e.w;

import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

public class MonitorHandler {
    // An installed package completes its task: the task's coins are earned and it leaves the list.
    public static void handle(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        for (Iterator<TaskInfo> it = TaskManager.getInstance().tasks.iterator(); it.hasNext(); ) {
            TaskInfo task = it.next();
            if (pkg.equals(task.pkgName)) {
                SdkManager.offerCoins += task.coins;
                it.remove();
            }
        }
    }
}
