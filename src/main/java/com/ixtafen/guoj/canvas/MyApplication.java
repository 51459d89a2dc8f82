/*
 * Sets up process-wide state at app start: the application context is kept in a static field,
 * activity pause and resume are forwarded to Adjust, and, in the main process only, the shared
 * AdSwitches fields are filled from screen size, package info and stored preferences. Version
 * tracking compares the installed version code with the one saved in preferences, so a first
 * launch or an update rewrites the stored values while other launches only read them. The version
 * helpers return an empty string or 0 when the package lookup fails.
 */
package com.ixtafen.guoj.canvas;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import painting.PrefsStore;
import settings.AdSwitches;

public class MyApplication extends Application {

    /**
     * Set in onCreate before the main-process check, so it is filled in every process of the app;
     * it is null until onCreate runs.
     */
    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both the AndroidX and the legacy support MultiDex installers run here, before onCreate,
        // so secondary dex files are loaded before code in them is used.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ixtafen/guoj/canvas/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        appContext = this;
        // Registered before the main-process check, so activities in any process of the app report
        // to Adjust.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // Secondary processes stop here, and the AdSwitches settings below are left unset in them.
        if (!isMainProcess()) {
            return;
        }

        // Pick the banner height that fits the screen height
        float screenHeight = getResources().getDisplayMetrics().heightPixels;
        // getDimension returns pixels, so it compares in the same units as heightPixels, and each
        // bound is inclusive; for example, a screen 700dp tall is above 400dp and at most 720dp,
        // so adv_height_sw400 is used.
        if (screenHeight <= getResources().getDimension(R.dimen.dimen_400dp)) {
            AdSwitches.advHeight = getResources().getDimension(R.dimen.adv_height);
        } else if (screenHeight <= getResources().getDimension(R.dimen.dimen_720dp)) {
            AdSwitches.advHeight = getResources()
                                .getDimension(R.dimen.adv_height_sw400);
        } else {
            AdSwitches.advHeight = getResources()
                                .getDimension(R.dimen.adv_height_sw720);
        }

        AdSwitches.packageName = getPackageName();
        SharedPreferences preferences = PrefsStore.getPreferences(this);
        // These defaults apply when the keys were never written: ads are not removed and showLock
        // is on.
        AdSwitches.adRemoved = preferences.getBoolean("noAD", false);
        AdSwitches.showLock = preferences.getBoolean("showLock", true);
        int currentVersion = getVersionCode(this);
        AdSwitches.versionName = getVersionName(this);
        // 0 means no version has been stored yet, so any real version code counts as newer.
        int saveVersion = preferences.getInt("currentVersion", 0);
        int firstVersion = preferences.getInt("firstVersion", 0);
        // The stored versions hold for every launch; an update below replaces them.
        AdSwitches.firstVersion = firstVersion;
        AdSwitches.currentVersion = saveVersion;
        // Remember the first installed version and the current one after an update
        if (currentVersion > saveVersion) {
            // Trace: a first install of version 49 has saved 0 and first 0, so both become 49; a
            // later update to 50 keeps first at 49 and sets current to 50.
            if (firstVersion == 0) {
                firstVersion = currentVersion;
            }
            SharedPreferences.Editor editor = preferences.edit();
            AdSwitches.firstVersion = firstVersion;
            AdSwitches.currentVersion = currentVersion;
            editor.putInt("firstVersion", firstVersion);
            editor.putInt("currentVersion", currentVersion);
            // commit writes synchronously, so the values are stored before onCreate returns.
            editor.commit();
        }
    }

    /**
     * Finds this process by pid among the running app processes and treats it as main when its
     * process name equals the package name; returns false if the pid is not listed.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String packageName = getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return packageName.equals(processInfo.processName);
            }
        }
        return false;
    }

    public String getVersionName(Context context) {

        String versionName = "";
        try {

            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(),0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public int getVersionCode(Context context){
        int versioncode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(),0);
            versioncode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versioncode;
    }

    /**
     * Only activities whose class name starts with the com.ixtafen.guoj.canvas.activity prefix are
     * reported to Adjust. Other activities produce no onPause or onResume call.
     */
    private class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity.getClass().getName().startsWith("com.ixtafen.guoj.canvas.activity")) {
                Adjust.onPause();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume and pause use the same prefix test, so the Adjust calls stay paired for each
            // tracked activity.
            if (activity.getClass().getName().startsWith("com.ixtafen.guoj.canvas.activity")) {
               Adjust.onResume();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
