// Stand-in for the ew offer-wall SDK's internals: opening a task's store page or follow target.
package e.w;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActionUtils {
    public static void openFollow(Activity activity, int actionType, String actionTarget, int coins) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actionTarget)));
    }

    public static void openMarket(Activity activity, TaskInfo task, String adType) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + task.pkgName)));
    }
}
