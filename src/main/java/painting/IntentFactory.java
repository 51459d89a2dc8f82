package painting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents to an app's store page.
 */
public abstract class IntentFactory {

    /**
     * Views pkg in a market app, or its Google Play web page when no market app is installed.
     * img (the picture of the ad that was tapped) is not part of the intent.
     */
    public static Intent create(Context context, String pkg, String img) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openMarket(Context context, String pkg) {
        context.startActivity(create(context, pkg, null));
    }
}
