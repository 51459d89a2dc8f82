/*
 * Tests the home screen's settings dialog under Robolectric by starting MainActivity, opening the
 * dialog from the settings view, tapping one row and checking what follows: the stored counter,
 * the started intent, a toast, or the policy and terms pages. The helper tapRow does the shared
 * steps for every test and hands back the intent for each check. Handlers for the market and mail
 * intents are registered in the shadow PackageManager only when a test needs them.
 */
package com.ixtafen.guoj.canvas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import com.ixtafen.guoj.canvas.R;
import java.io.InputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import painting.PrefsStore;

/** The settings dialog of the home screen and the policy and terms pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void startHome() throws Exception {
        // Reset runs before the activity starts and again after each test, so each test's home
        // activity starts from the reset state.
        MainActivityTest.resetHome();
        home = MainActivityTest.start(app).get();
    }

    @After
    public void reset() throws Exception {
        MainActivityTest.resetHome();
    }

    /** Opens settings, taps the row and checks that the dialog closed; returns the started intent. */
    private Intent tapRow(int row) {
        // The dialog must be showing before the row is tapped, and every row is expected to close
        // it.
        home.findViewById(R.id.setting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(row).performClick();
        assertFalse(d.isShowing());
        // Robolectric returns null when no activity was started, which lets callers assert that a
        // row launched nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Installs an app whose activity handles the action for the scheme. */
    private void installHandler(String name, String action, String scheme) {
        // For example, the name "mail" gives the package handler.mail and the class
        // handler.mail.Main.
        ComponentName cn = new ComponentName("handler." + name, "handler." + name + ".Main");
        IntentFilter f = new IntentFilter(action);
        // Android only matches implicit intents from startActivity against filters that have the
        // DEFAULT category, so without this line the handler would not be found.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    @Test
    public void rateStoresCounterAndOpensTheMarket() throws Exception {
        installHandler("market", Intent.ACTION_VIEW, "market");
        Intent market = tapRow(R.id.rate);
        // The rate row stores -10000 under "counter" in PrefsStore; 0 is returned only if nothing
        // was stored.
        assertEquals(-10000, PrefsStore.getInt(home, "counter", 0));
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void feedbackMailsOrSaysNoMailApp() {
        // No mail handler is installed yet, so nothing starts and a toast is shown instead; the
        // handler is added only after this check.
        assertEquals(null, tapRow(R.id.feedback));
        assertEquals(app.getString(R.string.not_installed_mailbox), ShadowToast.getTextOfLatestToast());

        installHandler("mail", Intent.ACTION_SENDTO, "mailto");
        Intent mail = tapRow(R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject must match exactly, including the trailing space after the colon.
        assertEquals("Feedback(Doodle Canvas 1.1.2): ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Starts the page the row opened and checks its asset and that the close icon goes back. */
    private void checkPage(int row, Class<? extends Activity> page, String asset) throws Exception {
        Intent started = tapRow(row);
        assertEquals(page.getName(), started.getComponent().getClassName());
        try (InputStream in = app.getAssets().open(asset)) {
            // A first byte that is not -1 proves the asset exists and is not empty.
            assertTrue(in.read() >= 0);
        }
        // The page is built from the intent the row started, so it receives whatever extras the
        // dialog put on that intent.
        Activity a = Robolectric.buildActivity(page, started).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        ViewGroup bar = a.findViewById(R.id.tool_bar);
        // Every ImageButton in the toolbar is clicked, and the test only passes if the page is
        // finishing after that.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof ImageButton) v.performClick();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyAndTermsShowTheirPagesAndCloseClosesTheDialog() throws Exception {
        checkPage(R.id.privacy, PolicyActivity.class, "html/policy.html");
        checkPage(R.id.terms, TermsActivity.class, "html/terms.html");
        // The negative button closes the dialog without starting any activity.
        assertEquals(null, tapRow(R.id.adv_negative));
    }
}
