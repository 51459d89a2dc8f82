/*
 * Drives the home screen under Robolectric: it starts the screen from the launcher intent and
 * checks the buttons, the ad switches read from online parameters, the remove-ads purchase, the
 * back-key exit and the rating dialog. The screen reads static state: the billing holder, recorded
 * purchases, the banner and the AdSwitches flags. For that reason resetHome runs before and after
 * every test, and the online parameters are blanked afterwards, so one test's switches or purchase
 * cannot reach the next. exitStatus traps System.exit, so a test can read the exit code without
 * the JVM stopping.
 */
package com.ixtafen.guoj.canvas.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import billing.BillingHolder;
import com.android.billingclient.api.BillingClient;
import com.ixtafen.ads.AdPresenter;
import com.ixtafen.ads.AdsComponent;
import com.ixtafen.guoj.canvas.R;
import java.lang.reflect.Field;
import java.security.Permission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import painting.PrefsStore;
import settings.AdSwitches;

/** Home screen: start, the buttons, remove ads, back, evaluate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order must match switches(). onlineParamsSetTheAdSwitches sets the key at index i and
     * expects only the flag at index i to flip.
     */
    static final String[] SWITCH_KEYS = {"switch_banner_ad", "switch_main_icon_ad", "switch_save_dialog_ad",
            "switch_resume_interstitial_ad", "switch_after_play_ad", "switch_before_play_ad"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        resetHome();
    }

    @After
    public void clear() throws Exception {
        resetHome();
        // Every parameter a test may set is written back to an empty string, so the next test
        // starts from the same values.
        AdsComponent.INSTANCE.setOnlineParam("switch_master_ad", "");
        AdsComponent.INSTANCE.setOnlineParam("show_all_ad_bellow_version_code", "");
        for (String key : SWITCH_KEYS) AdsComponent.INSTANCE.setOnlineParam(key, "");
    }

    /** Static state the home screen touches: billing singleton and purchases, banner, ad switches. */
    static void resetHome() throws Exception {
        // Clears the private static instance by reflection, so the next start builds a new billing
        // holder instead of reusing one that has already listed products or purchases.
        Field holder = BillingHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        // Forgets purchases recorded with recordPurchase, which would otherwise remove ads in
        // later tests.
        BillingClient.clearPurchases();
        AdPresenter.INSTANCE.hideBanner();
        AdSwitches.bannerOff = AdSwitches.mainIconOff = AdSwitches.saveDialogOff = false;
        AdSwitches.beforePlayOff = AdSwitches.afterPlayOff = AdSwitches.resumeInterstitialOff = false;
        // Zero is the value the static field holds in a new process.
        AdSwitches.lastInterstitialTime = 0;
    }

    /** Starts home from the launcher intent, as a user does, and lets billing answer. */
    static ActivityController<MainActivity> start(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // setup() returns before queued main-looper work runs. Idling lets billing's posted
        // answers reach the screen; the price in removeAdsShowsPriceAndUnpaidEndsInBuyFail only
        // appears after such an idle.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Runs the job and returns the status of the System.exit it reaches (trapped), or -1. */
    static int exitStatus(Runnable job) {
        // Installs a manager that allows every permission, including the one needed to restore the
        // previous manager in finally. Only System.exit becomes a SecurityException, after its
        // code is stored. status is an array so the anonymous class can write to it.
        SecurityManager previous = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit trapped");
            }
        });
        try {
            job.run();
        } catch (SecurityException e) {
            // A SecurityException with any other message fails here, so an unrelated security
            // error is not silently taken for an exit.
            assertEquals("exit trapped", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    static void pressBack(MainActivity a) {
        // Both halves of the press are sent, so the screen sees a complete back key whichever
        // event it acts on.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static boolean[] switches() {
        // Same order as SWITCH_KEYS.
        return new boolean[]{AdSwitches.bannerOff, AdSwitches.mainIconOff, AdSwitches.saveDialogOff,
                AdSwitches.resumeInterstitialOff, AdSwitches.afterPlayOff, AdSwitches.beforePlayOff};
    }

    @Test
    public void startShowsFiveButtonsAndTheBanner() {
        MainActivity a = start(app).get();
        int[] ids = {R.id.new_work_text, R.id.draw_in_pic_text, R.id.my_work_text, R.id.removeAd, R.id.setting};
        String[] texts = {"New work", "Draw in picture", "My works", "Remove ads", "Settings"};
        for (int i = 0; i < ids.length; i++) {
            TextView t = a.findViewById(ids[i]);
            assertEquals(texts[i], t.getText().toString());
            // isShown is false if the view or any parent is hidden, so this checks that the whole
            // chain is visible.
            assertTrue(texts[i], t.isShown());
        }
        assertTrue(a.findViewById(R.id.new_work).isShown() && a.findViewById(R.id.draw_in_pic).isShown()
                && a.findViewById(R.id.my_work).isShown() && a.findViewById(R.id.adv).isShown());
        assertTrue(AdPresenter.INSTANCE.getBannerShown());
    }

    @Test
    public void onlineParamsSetTheAdSwitches() throws Exception {
        // Setting a key to "0" turns off that one switch. For i = 0 (switch_banner_ad) only
        // bannerOff becomes true and the banner stays hidden; for every other key the banner still
        // shows. The key is blanked before the next round.
        for (int i = 0; i < SWITCH_KEYS.length; i++) {
            resetHome();
            AdsComponent.INSTANCE.setOnlineParam(SWITCH_KEYS[i], "0");
            start(app);
            boolean[] expected = new boolean[6];
            expected[i] = true;
            assertArrayEquals(SWITCH_KEYS[i], expected, switches());
            assertEquals(i != 0, AdPresenter.INSTANCE.getBannerShown());
            AdsComponent.INSTANCE.setOnlineParam(SWITCH_KEYS[i], "");
        }
        // the master switch turns every ad off, also for this version (49)
        resetHome();
        // Every single switch is "1", so only the master switch, set to "0", can turn ads off.
        // With the threshold at 49 the switches are obeyed: adRemoved is set, and the remove-ads
        // button and the adv view are hidden.
        for (String key : SWITCH_KEYS) AdsComponent.INSTANCE.setOnlineParam(key, "1");
        AdsComponent.INSTANCE.setOnlineParam("switch_master_ad", "0");
        AdsComponent.INSTANCE.setOnlineParam("show_all_ad_bellow_version_code", "49");
        MainActivity a = start(app).get();
        assertArrayEquals(new boolean[]{true, true, true, true, true, true}, switches());
        assertTrue(AdSwitches.adRemoved);
        assertFalse(a.findViewById(R.id.removeAd).isShown() || a.findViewById(R.id.adv).isShown());
        assertFalse(AdPresenter.INSTANCE.getBannerShown());
        // versions below show_all_ad_bellow_version_code show every ad whatever the switches say
        resetHome();
        // resetHome does not touch adRemoved, so it is cleared here after the master-switch case.
        AdSwitches.adRemoved = false;
        for (String key : SWITCH_KEYS) AdsComponent.INSTANCE.setOnlineParam(key, "0");
        AdsComponent.INSTANCE.setOnlineParam("show_all_ad_bellow_version_code", "50");
        // These flags are true before start and must come back false, which shows the screen
        // rewrites every switch rather than only setting them.
        AdSwitches.bannerOff = AdSwitches.afterPlayOff = true;
        start(app);
        assertArrayEquals(new boolean[6], switches());
        assertFalse(AdSwitches.adRemoved);
        assertTrue(AdPresenter.INSTANCE.getBannerShown());
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event came from obtain's pool, so it is returned after dispatch.
        e.recycle();
    }

    private static void assertScale(float scale, View... views) {
        for (View v : views) {
            // The delta is 0, so the scale must be exactly 1.2 or exactly 1.
            assertEquals(scale, v.getScaleX(), 0f);
            assertEquals(scale, v.getScaleY(), 0f);
        }
    }

    @Test
    public void homeButtonsGrowWhilePressed() {
        MainActivity a = start(app).get();
        int[][] pairs = {{R.id.new_work, R.id.new_work_text}, {R.id.draw_in_pic, R.id.draw_in_pic_text},
                {R.id.my_work, R.id.my_work_text}};
        for (int[] p : pairs) {
            View v = a.findViewById(p[0]), t = a.findViewById(p[1]);
            touch(v, MotionEvent.ACTION_DOWN, 2, 2);
            assertScale(1.2f, v, t);
            touch(v, MotionEvent.ACTION_MOVE, 4, 4);
            assertScale(1.2f, v, t);
            // Moving five pixels past the right edge counts as leaving the button and drops both
            // views back to normal size. A later down and up also leave them at 1.
            touch(v, MotionEvent.ACTION_MOVE, v.getWidth() + 5, 4);
            assertScale(1f, v, t);
            touch(v, MotionEvent.ACTION_DOWN, 2, 2);
            touch(v, MotionEvent.ACTION_UP, 2, 2);
            assertScale(1f, v, t);
        }
    }

    @Test
    public void homeButtonsStartTheirScreens() {
        MainActivity a = start(app).get();
        a.findViewById(R.id.new_work).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PaintingActivity.class.getName(), i.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(i.getBooleanExtra("isDrawInPic", true));
        a.findViewById(R.id.draw_in_pic).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(PaintingActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("isDrawInPic", false));
        a.findViewById(R.id.my_work).performClick();
        assertEquals(MyWorksActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsShowsPriceAndUnpaidEndsInBuyFail() {
        // a tap before billing has listed the product
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create();
        MainActivity a = c.get();
        a.findViewById(R.id.removeAd).performClick();
        assertEquals("Buy", text(ShadowDialog.getLatestDialog(), R.id.adv_positive));
        // The rest of the lifecycle and an idle let billing list the product; after that the
        // button shows its price.
        c.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        a.findViewById(R.id.removeAd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.remove_adv), text(d, R.id.adv_content));
        assertEquals("$1.99", text(d, R.id.adv_positive));
        // No purchase is recorded, so buying fails: the price dialog closes and a failure dialog
        // takes its place.
        d.findViewById(R.id.adv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.buy_fail), text(fail, R.id.adv_content));
        fail.onBackPressed(); // the message asks for its button
        assertTrue(fail.isShowing());
        // The flag, the noAD preference and the button all stay as they were after a failed
        // purchase.
        assertFalse(AdSwitches.adRemoved);
        assertFalse(PrefsStore.getPreferences(a).getBoolean("noAD", false));
        assertTrue(a.findViewById(R.id.removeAd).isShown());
    }

    private static void assertAdsRemoved(MainActivity a) {
        // GONE rather than INVISIBLE; the noAD preference keeps the removal across starts.
        assertEquals(View.GONE, a.findViewById(R.id.removeAd).getVisibility());
        assertTrue(AdSwitches.adRemoved);
        assertTrue(PrefsStore.getPreferences(a).getBoolean("noAD", false));
        assertFalse(AdPresenter.INSTANCE.getBannerShown());
    }

    @Test
    public void recordedPurchaseRemovesAdsOnBuy() {
        MainActivity a = start(app).get();
        assertTrue(AdPresenter.INSTANCE.getBannerShown());
        // This purchase is recorded after start, so the screen finds it only when the buy button
        // is pressed, and reports it as already owned.
        BillingClient.recordPurchase("removead");
        a.findViewById(R.id.removeAd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.adv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.already_owned), text(ShadowDialog.getLatestDialog(), R.id.adv_content));
        assertAdsRemoved(a);
    }

    @Test
    public void ownedPurchaseInHistoryRemovesAdsAtStart() {
        // This purchase is recorded before start, so the startup idle picks it up and ads are
        // removed without any tap.
        BillingClient.recordPurchase("removead");
        assertAdsRemoved(start(app).get());
    }

    @Test
    public void backRunsTheAdExitThenFinishesAndExits() {
        MainActivity a = start(app).get();
        // With ads shown, one back press finishes the activity and calls System.exit(0).
        assertEquals(0, exitStatus(() -> pressBack(a)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithAdsRemovedAsksThenExitsWithinTwoSeconds() throws Exception {
        BillingClient.recordPurchase("removead");
        MainActivity a = start(app).get();
        // With ads removed, the first press only shows the confirm toast. After more than two
        // seconds the second press counts as a new first press and shows the toast again. The
        // third press, right after, exits with 0.
        assertEquals(-1, exitStatus(() -> pressBack(a)));
        assertEquals(a.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        ShadowToast.reset();
        assertEquals(-1, exitStatus(() -> pressBack(a)));
        assertEquals(a.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, exitStatus(() -> pressBack(a)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void evaluateIntentShowsDialogWhoseRateOpensTheStore() {
        ActivityController<MainActivity> c = start(app);
        MainActivity a = c.get();
        // newIntent delivers the extra to the running activity, which opens the rating dialog.
        c.newIntent(new Intent(app, MainActivity.class).putExtra("evaluate", true));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d.findViewById(R.id.rate5stars));
        d.findViewById(R.id.adv_negative).performClick();
        assertFalse(d.isShowing());
        // The negative button closes the dialog and starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        c.newIntent(new Intent(app, MainActivity.class).putExtra("evaluate", true));
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.adv_positive).performClick();
        assertFalse(d.isShowing());
        // The positive button stores -10000 in the counter preference and opens the app's store
        // page with ACTION_VIEW.
        assertEquals(-10000, PrefsStore.getInt(a, "counter", 0));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }
}
