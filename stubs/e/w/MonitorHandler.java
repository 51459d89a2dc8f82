// Stand-in for the ew offer-wall SDK's internals: its monitor, keeping the broadcasts it is handed.
package e.w;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MonitorHandler {
    public static final List<Intent> intents = new ArrayList<>();

    public static void handle(Context context, Intent intent) {
        intents.add(intent);
    }
}
