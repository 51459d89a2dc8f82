package menu;

import android.app.Activity;
import android.content.DialogInterface;

import painting.IntentFactory;
import painting.PrefsStore;
import settings.AdSwitches;

/**
 * Listener of EvaluateDialog. Positive rates like the settings rate row; BaseDialog has already
 * dismissed the dialog for every button.
 */
public class MainMenuHelper implements DialogInterface.OnClickListener {
    private final Activity activity;

    public MainMenuHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PrefsStore.putInt(activity, "counter", -10000);
            IntentFactory.openMarket(activity, AdSwitches.packageName);
        }
    }
}
