/*
 * Shows a bottom banner on resume and a throttled interstitial when a screen is destroyed after
 * going back to the one below it. The static backgroundState is shared with other activities. It
 * becomes 1 on pause, drops back to 0 on the stop that follows, and becomes 2 when another
 * activity restarts while it is still 1. So finishing a child screen (pause, parent restart, stop,
 * destroy) reaches the interstitial, and sending the app home does not.
 */
package com.ixtafen.guoj.canvas.activity;

import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.ads.AdPresenter;
import com.ixtafen.sdkx.AdType;

import settings.AdSwitches;

public class BaseActivity extends AppCompatActivity {

    // 0: idle, 1: paused, 2: restarted after a pause
    public static int backgroundState;

    /**
     * Subclasses override this to return false and keep the banner off.
     */
    protected boolean isBannerEnabled(){
        return true;
    }

    protected void showInterstitialIfDue() {
        // At most one interstitial per 20 s. With the last one at t=0, a call at t=15000 does
        // nothing; a call at t=25000 shows one and stamps the time.
        if (System.currentTimeMillis() - AdSwitches.lastInterstitialTime > 20000) {
            AdSwitches.lastInterstitialTime = System.currentTimeMillis();

            Adjust.trackEvent(new AdjustEvent("f51suh"));

            AdPresenter.INSTANCE.showAd(AdType.INTERSTITIAL, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundState == 2) {
            showInterstitialIfDue();
        }
        backgroundState = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdPresenter.INSTANCE.hideBanner();
        if (!AdSwitches.adRemoved && !AdSwitches.resumeInterstitialOff) {
            backgroundState = 1;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!AdSwitches.adRemoved && !AdSwitches.resumeInterstitialOff && backgroundState == 1) {
            backgroundState = 2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isBannerEnabled() && !AdSwitches.adRemoved && !AdSwitches.bannerOff) {
            AdPresenter.INSTANCE.showBanner(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (backgroundState == 1) {
            backgroundState = 0;
        }
    }
}
