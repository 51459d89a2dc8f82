/*
 * Checks MyApplication.onCreate, which records version numbers in PrefsStore's preferences and
 * copies them, along with stored flags, into AdSwitches' static fields. It also sets the banner
 * height from the screen height. Robolectric has already run onCreate once before a test body
 * starts, so the first assertions see a first launch. Each later step edits preferences or
 * qualifiers and calls onCreate again.
 */
package com.ixtafen.guoj.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import painting.PrefsStore;
import settings.AdSwitches;

/** The Application's part of the start. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * The cast holds because Robolectric builds the manifest's Application class.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsStore.getPreferences(app);

    @Test
    public void startRecordsVersionsAndReadsStoredFlags() {
        // On fresh preferences, the first launch writes the same number, 49, to both keys.
        assertEquals(49, prefs.getInt("firstVersion", 0));
        assertEquals(49, prefs.getInt("currentVersion", 0));
        assertEquals("1.1.2", AdSwitches.versionName);
        assertEquals(app.getPackageName(), AdSwitches.packageName);
        // With nothing stored yet, adRemoved is false and showLock is true.
        assertFalse(AdSwitches.adRemoved);
        assertTrue(AdSwitches.showLock);

        // a later launch with no update reads the stored versions
        AdSwitches.firstVersion = AdSwitches.currentVersion = 0;
        // The statics are zeroed first, so the 49s below can only come from the stored
        // preferences.
        app.onCreate();
        assertEquals(49, AdSwitches.firstVersion);
        assertEquals(49, AdSwitches.currentVersion);

        // an update from 30, first installed at 20: the first version stays, the current moves on
        prefs.edit().putInt("firstVersion", 20).putInt("currentVersion", 30)
                .putBoolean("noAD", true).putBoolean("showLock", false).commit();
        // firstVersion 20 is kept while currentVersion 30 is raised to 49. noAD true and showLock
        // false are read into the statics.
        app.onCreate();
        assertEquals(20, prefs.getInt("firstVersion", 0));
        assertEquals(49, prefs.getInt("currentVersion", 0));
        assertEquals(20, AdSwitches.firstVersion);
        assertEquals(49, AdSwitches.currentVersion);
        assertTrue(AdSwitches.adRemoved);
        assertFalse(AdSwitches.showLock);

        // a newer stored version is not written back
        prefs.edit().putInt("currentVersion", 60).commit();
        app.onCreate();
        // The value stays 60: a stored value above 49 is not lowered.
        assertEquals(60, prefs.getInt("currentVersion", 0));
    }

    @Test
    public void otherProcessRecordsNothing() {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // The only process listed for this pid has a ":remote" suffix. In that process onCreate
        // writes no version, ignores the stored noAD and leaves packageName as set.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null)));
        prefs.edit().clear().putBoolean("noAD", true).commit();
        AdSwitches.packageName = "";
        app.onCreate();
        assertFalse(prefs.contains("currentVersion"));
        assertFalse(AdSwitches.adRemoved);
        assertEquals("", AdSwitches.packageName);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerHeightFollowsScreenHeight() {
        String[] heights = {"h400dp", "h401dp", "h720dp", "h721dp"};
        // At xhdpi, a factor of 2, 400dp gives a 32dp banner, 401dp and 720dp give 50dp, and 721dp
        // gives 90dp, asserted as 180 px.
        float[] banner = {32, 50, 50, 90};
        for (int i = 0; i < heights.length; i++) {
            RuntimeEnvironment.setQualifiers("+" + heights[i]);
            app.onCreate();
            assertEquals(heights[i], banner[i] * 2, AdSwitches.advHeight, 0.01f);
        }
    }
}
