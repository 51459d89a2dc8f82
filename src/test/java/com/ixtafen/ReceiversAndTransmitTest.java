/*
 * Checks the manifest's broadcast receivers and TransmitActivity's result passing under
 * Robolectric. Broadcasts go to the application and are delivered by idling the main looper.
 * MonitorHandler.intents collects what MonitorReceiver hands on and is cleared after each test.
 * The TransmitActivity tests build extras with codes(), then read the result code and extras that
 * the activity's shadow recorded at finish.
 */
package com.ixtafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import com.ew.sdk.MonitorReceiver;
import com.ixtafen.shared_preferences.SharedPrefsHelper;
import com.ixtafen.transmit.TransmitActivity;
import com.ixtafen.util.ShutdownReceiver;
import e.w.MonitorHandler;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The manifest's receivers, and TransmitActivity passing extras back. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversAndTransmitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        MonitorHandler.intents.clear();
    }

    @Test
    public void receiversAreRegisteredAndShutdownIsStored() throws Exception {
        // getReceiverInfo throws NameNotFoundException for an undeclared component, so reaching
        // the assert means MonitorReceiver is declared.
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, MonitorReceiver.class), 0));
        List<ResolveInfo> shutdown = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_SHUTDOWN), 0);
        assertEquals(ShutdownReceiver.class.getName(), shutdown.get(0).activityInfo.name);

        // This intent is aimed explicitly at MonitorReceiver. The screen-on broadcast that follows
        // is not recorded, so only this intent is listed.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED).setClass(app, MonitorReceiver.class);
        app.sendBroadcast(added);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(Arrays.asList(added), MonitorHandler.intents);
        // The shutdown flag stays unset until the shutdown broadcast arrives.
        assertFalse(SharedPrefsHelper.getBoolean(app, "shutdown", false));

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(app.getMainLooper()).idle();
        assertTrue(SharedPrefsHelper.getBoolean(app, "shutdown", false));
    }

    /**
     * transmitKeys names the extras to send back. Both a and b are offered so a test can see one
     * kept and one left out.
     */
    private static Bundle codes(int send, int transmit, String... keys) {
        Bundle b = new Bundle();
        b.putInt("sendCode", send);
        b.putInt("transmitCode", transmit);
        b.putStringArray("transmitKeys", keys);
        b.putString("a", "x");
        b.putString("b", "y");
        return b;
    }

    @Test
    public void finishReturnsListedExtras() {
        // Starts with sendCode 1, transmitCode 4 and key a.
        Intent start = new Intent(app, TransmitActivity.class).putExtras(codes(1, 4, "a"));
        ActivityController<TransmitActivity> c = Robolectric.buildActivity(TransmitActivity.class, start).setup();
        c.get().finish();
        ShadowActivity s = shadowOf(c.get());
        // With sendCode 1, both the result code and the returned sendCode are 2. transmitCode and
        // the key list come back unchanged, and b is not copied.
        assertEquals(2, s.getResultCode());
        Bundle back = s.getResultIntent().getExtras();
        assertEquals("x", back.getString("a"));
        assertFalse(back.containsKey("b"));
        assertEquals(2, back.getInt("sendCode"));
        assertEquals(4, back.getInt("transmitCode"));
        assertArrayEquals(new String[] {"a"}, back.getStringArray("transmitKeys"));
    }

    @Test
    public void resultOfNextPageIsPassedBackButOkIsNot() {
        // Started with no extras, so everything it returns comes from the next page's result.
        TransmitActivity a = Robolectric.buildActivity(TransmitActivity.class).setup().get();
        Intent next = new Intent(app, TransmitActivity.class);
        a.startActivityForResult(next, 10086);
        // A RESULT_OK answer listing key b is not passed on: b is absent from the final result.
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtras(codes(0, 8, "b")));
        a.startActivityForResult(next, 10086);
        // An answer with code 2 is passed on as this activity's own result, with its extra a and
        // transmitCode 4.
        shadowOf(a).receiveResult(next, 2, new Intent().putExtras(codes(2, 4, "a")));
        a.finish();
        assertEquals(2, shadowOf(a).getResultCode());
        Bundle back = shadowOf(a).getResultIntent().getExtras();
        assertEquals("x", back.getString("a"));
        assertFalse(back.containsKey("b"));
        assertEquals(4, back.getInt("transmitCode"));
    }
}
