/*
 * Home screen that opens the painting and saved-works screens, runs the ad start-up flow, applies
 * remotely configured ad switches and sells the ad-removal item. On create it registers click and
 * touch listeners and shows the first interstitial after layout. It also starts the launch flow,
 * whose success callback applies the switches, and begins the billing chain: purchase history
 * first, then product details cached in purchaseMap. The remove-ad dialog reads that cache for its
 * button label and starts the purchase through PurchaseClickListener. The lifecycle methods repeat
 * BaseActivity's backgroundState handling because this class extends AppCompatActivity directly.
 */
package com.ixtafen.guoj.canvas.activity;

import menu.MainMenuHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.e;
import com.ixtafen.ads.AdPresenter;
import com.ixtafen.ads.AdsComponent;
import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.bean.IconAd;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx.EventEndPoint;
import com.ixtafen.sdkx.LaunchAction;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import painting.IntentFactory;
import painting.PrefsStore;
import painting.TouchUtil;

import app.dialog.AdDialog;
import app.dialog.BaseDialog;
import app.dialog.EvaluateDialog;
import app.dialog.NoAdDialog;
import app.dialog.SettingDialog;

import settings.AdSwitches;

import billing.BillingHolder;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Product id of the ad-removal item. It is matched against purchase and history records and is
     * the purchaseMap key looked up when the remove-ad button is tapped.
     */
    static final String REMOVE_AD = "removead";

    private boolean layoutReady = false;
    private boolean inited = false;

    /**
     * Cache of product entries keyed by the value each entry's c() returns, filled by
     * queryInAppPurchases. The map is raw, so lookups need a cast.
     */
    private Map purchaseMap = new HashMap<>();
    private IconAd iconAd;
    private MainMenuHelper rateListener;

    private View newWorkView;
    private View drawInPicView;
    private View myWorkView;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onBackPressed() {
        // With ads removed there is no exit ad, so leaving takes two presses within 2 s. A first
        // press at t=0 shows the toast and records the time; a press at t=1500 exits; a press at
        // t=2500 instead shows the toast again and restarts the window.
        if (AdSwitches.adRemoved) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000 || lastBackPressTime == -1) {
                Toast.makeText(this, R.string.exit_confirm, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return;
            }
            finish();
            System.exit(0);
            return;
        }
        // Otherwise the ad component runs its exit flow and calls back, and only then does the
        // activity finish and the process end.
        AdsComponent.INSTANCE.exit(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                System.exit(0);
                return null;
            }
        });
    }

    /**
     * Time of the last back press in ms, or -1 until the first press.
     */
    private long lastBackPressTime = -1;

    /**
     * Restores an earlier ad-removal purchase from history, then chains into queryInAppPurchases.
     * If billing is not connected it connects first and calls itself again on success; a failed
     * connection ends the chain without a message. It returns at once when ads are already
     * removed.
     */
    private void queryPurchases() {
        if (AdSwitches.adRemoved) {
            return;
        }
        if (BillingHolder.Companion.getInstance().isReady()) {
            BillingHolder.Companion.getInstance().queryInAppPurchases(new Function3<Boolean, String, List<PurchaseHistoryRecord>, Unit>() {
                @Override
                public Unit invoke(Boolean success, String error, List<PurchaseHistoryRecord> purchases) {
                    if (success) {
                        for (PurchaseHistoryRecord purchase : purchases) {
                            // A record counts only when the first element of its b() list equals
                            // REMOVE_AD. The isEmpty check keeps get(0) from running on an empty
                            // list.
                            if (!purchase.b().isEmpty() && REMOVE_AD.equals(purchase.b().get(0))) {
                                setAdRemoved(true);
                            }
                        }
                    }

                    // Runs whether or not the history query succeeded, so product details are
                    // still fetched after a failed lookup.
                    queryInAppPurchases();
                    return null;
                }
            });
        } else {
            BillingHolder.Companion.getInstance().startConnection(new Function2<Boolean, String, Unit>() {
                @Override
                public Unit invoke(Boolean success, String error) {
                    if (success) {
                        queryPurchases();
                    }
                    return null;
                }
            });
        }

    }

    /**
     * Fetches in-app product details into purchaseMap, connecting first when billing is not ready,
     * with the same retry shape as queryPurchases.
     */
    private void queryInAppPurchases() {
        if (AdSwitches.adRemoved) {
            return;
        }
        if (BillingHolder.Companion.getInstance().isReady()) {
            BillingHolder.Companion.getInstance().queryProductDetails("inapp", new Function3<Boolean, String, List<e>, Unit>() {
                @Override
                public Unit invoke(Boolean success, String error, List<e> details) {
                    // An empty result keeps the previous cache. A non-empty one replaces it
                    // entirely, so stale entries do not linger.
                    if (!details.isEmpty()) {
                        purchaseMap.clear();
                        for (e detail : details) {
                            purchaseMap.put(detail.c(), detail);
                        }
                    }
                    return null;
                }
            });
        } else {
            BillingHolder.Companion.getInstance().startConnection(new Function2<Boolean, String, Unit>() {
                @Override
                public Unit invoke(Boolean success, String error) {
                    if (success) {
                        queryInAppPurchases();
                    }
                    return null;
                }
            });
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // removeAd and setting only get click handling; the three main entries also get touch
        // handling for the press animation.
        findViewById(R.id.removeAd).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.new_work).setOnClickListener(this);
        findViewById(R.id.draw_in_pic).setOnClickListener(this);
        findViewById(R.id.my_work).setOnClickListener(this);

        newWorkView = findViewById(R.id.new_work);
        drawInPicView = findViewById(R.id.draw_in_pic);
        myWorkView = findViewById(R.id.my_work);

        newWorkView.setOnTouchListener(this);
        drawInPicView.setOnTouchListener(this);
        myWorkView.setOnTouchListener(this);

        rateListener = new MainMenuHelper(this);

        // Runs after the first layout pass and unregisters itself at its end, so later layouts do
        // not show the interstitial again.
        newWorkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MobclickAgent.setDebugMode(isDebuggable());
                layoutReady = true;
                if (!AdSwitches.adRemoved) {
                    findViewById(R.id.removeAd).setVisibility(View.VISIBLE);
                    findViewById(R.id.adv).setVisibility(View.VISIBLE);

                    // Same 20 s throttle as BaseActivity.showInterstitialIfDue. Both paths read
                    // and stamp AdSwitches.lastInterstitialTime, so an interstitial from either
                    // one holds back the other for 20 s.
                    if (System.currentTimeMillis() - AdSwitches.lastInterstitialTime > 20000) {
                        AdSwitches.lastInterstitialTime = System.currentTimeMillis();
                        AdPresenter.INSTANCE.showAd(AdType.INTERSTITIAL, null);
                    }
                }
                newWorkView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // A failed launch flow ends the process. Success applies the remote switches, which also
        // decide whether the banner appears.
        AdsComponent.INSTANCE.launchFlow(this, null, new Function2<LaunchAction, Boolean, Unit>() {
            @Override
            public Unit invoke(LaunchAction action, Boolean success) {
                if (!success) {
                    System.exit(0);
                } else {
                    checkAdSwitches();
                }
                return null;
            }
        });


        // Started at once, independent of the launch flow's result.
        queryPurchases();
    }

    /**
     * Reads remote parameters into AdSwitches. A missing or non-numeric threshold throws
     * NumberFormatException and stays 0, which is not greater than any non-negative version code.
     * Builds below the threshold get every placement on: with a threshold of 12 and versionCode
     * 10, every off flag is cleared and adRemoved is left as it was. Otherwise a master value of
     * "0" turns everything off and marks ads removed. Any other master value sets each placement
     * off only when its own parameter is exactly "0", so a missing parameter leaves that placement
     * on.
     */
    private void checkAdSwitches() {
        int showAllAdBellowVersionCode = 0;
        try {
            showAllAdBellowVersionCode = Integer.parseInt(AdsComponent.INSTANCE.getOnlineParam("show_all_ad_bellow_version_code"));
        } catch (NumberFormatException ignored) {

        }

        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (showAllAdBellowVersionCode > versionCode) {
            AdSwitches.bannerOff = false;
            AdSwitches.mainIconOff = false;
            AdSwitches.saveDialogOff = false;
            AdSwitches.beforePlayOff = false;
            AdSwitches.resumeInterstitialOff = false;
            AdSwitches.afterPlayOff = false;
        } else {
            if ("0".equals(AdsComponent.INSTANCE.getOnlineParam("switch_master_ad"))) {
                AdSwitches.adRemoved = true;
                AdSwitches.bannerOff = true;
                AdSwitches.mainIconOff = true;
                AdSwitches.saveDialogOff = true;
                AdSwitches.resumeInterstitialOff = true;
                AdSwitches.afterPlayOff = true;
                AdSwitches.beforePlayOff = true;
            } else {
                AdSwitches.bannerOff = "0".equals(AdsComponent.INSTANCE.getOnlineParam("switch_banner_ad"));
                AdSwitches.mainIconOff = "0".equals(AdsComponent.INSTANCE.getOnlineParam("switch_main_icon_ad"));
                AdSwitches.saveDialogOff = "0".equals(AdsComponent.INSTANCE.getOnlineParam("switch_save_dialog_ad"));
                AdSwitches.resumeInterstitialOff = "0".equals(AdsComponent.INSTANCE.getOnlineParam("switch_resume_interstitial_ad"));
                AdSwitches.afterPlayOff = "0".equals(AdsComponent.INSTANCE.getOnlineParam("switch_after_play_ad"));
                AdSwitches.beforePlayOff = "0".equals(AdsComponent.INSTANCE.getOnlineParam("switch_before_play_ad"));
            }
        }
        // The banner is applied after the switches are set, so a banner just switched off is not
        // shown.
        showBannerIfNeeded();
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags, and any exception yields false. The
     * result puts analytics into debug mode after the first layout.
     */
    public boolean isDebuggable() {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    /**
     * Positive-button listener of the remove-ad dialog. It is a static class, so it holds the
     * activity through an explicit field.
     */
    static class PurchaseClickListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        PurchaseClickListener(MainActivity activity){
            this.activity = activity;
        }

        /**
         * On success, each purchase whose first c() entry equals REMOVE_AD removes ads, shows the
         * already-owned message and logs pay_ok with a() as order_id. Non-matching purchases are
         * ignored. A failed purchase shows the buy-fail message.
         */
        private Unit handlePurchases(Boolean success, String error, List<Purchase> purchases) {
            if(success) {
                for(Purchase purchase : purchases) {
                    if(!purchase.c().isEmpty() && REMOVE_AD.equals(purchase.c().get(0))) {
                        activity.setAdRemoved(true);
                        activity.showMessageDialog(R.string.already_owned);
                        Map<String, String> params = new HashMap<>();
                        params.put("area_id", "game");
                        params.put("item_id", REMOVE_AD);
                        params.put("order_id", purchase.a());
                        AdsComponent.INSTANCE.trackEvent(EventEndPoint.YF, "pay_ok", params);
                    }
                }
            } else {
                activity.showMessageDialog(R.string.buy_fail);
            }
            return null;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // pay_start is logged before the purchase flow opens, so it counts attempts even when
            // the flow later fails.
            Map<String, String> params = new HashMap<>();
            params.put("area_id", "game");
            params.put("item_id", REMOVE_AD);
            AdsComponent.INSTANCE.trackEvent(EventEndPoint.YF, "pay_start", params);

            BillingHolder.Companion.getInstance().purchaseInApp(activity, REMOVE_AD,
                    (b, error, r) -> {
                        return handlePurchases((Boolean) b, (String) error, (List<Purchase>) r);
                    });
        }
    }

    /**
     * Shows a one-button message dialog that is not cancelable.
     */
    private void showMessageDialog(int resId) {
        AdDialog.AdBuilder builder = new AdDialog.AdBuilder(MainActivity.this);
        builder.setContent(resId);
        builder.setPositiveText(R.string.sure);
        builder.setCancelable(false);
        builder.show();
    }

    private void showBannerIfNeeded() {
        if (!AdSwitches.adRemoved && !AdSwitches.bannerOff) {
            AdPresenter.INSTANCE.showBanner(Gravity.BOTTOM);
        }
    }

    /**
     * A call with true always hides the remove-ad button. The flag, the stored "noAD" preference
     * and the banner change only on a false-to-true transition. A second call with true, or any
     * call with false, changes nothing else.
     */
    private void setAdRemoved(boolean removed) {
        if(removed) {
            findViewById(R.id.removeAd).setVisibility(View.GONE);
        }
        if (!AdSwitches.adRemoved && AdSwitches.adRemoved != removed) {
            AdSwitches.adRemoved = removed;
            findViewById(R.id.removeAd).setVisibility(removed ? View.GONE : View.VISIBLE);
            PrefsStore.putBoolean(this, "noAD", removed);
            AdPresenter.INSTANCE.hideBanner();
        }
    }

    /**
     * Logs the startActivity call and then launches the intent; a null intent returns without
     * starting anything.
     */
    public static void logAndStartActivity(Context ctx, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
            return;
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both entries open PaintingActivity, and the isDrawInPic extra tells it which one was
        // tapped.
        if (id == R.id.new_work || id == R.id.draw_in_pic) {
            MobclickAgent.onEvent(this, id == R.id.draw_in_pic ? "home_draw_in_pic" : "home_new_work");
            final Intent intent = new Intent(this, PaintingActivity.class);
            intent.putExtra("isDrawInPic", id == R.id.draw_in_pic);
            logAndStartActivity(this, intent);
            overridePendingTransition(R.anim.main_activity_out_enter, R.anim.anim_activity_out_exit);
        } else if (id == R.id.my_work) {
            MobclickAgent.onEvent(this, "home_my_work");
            logAndStartActivity(this, new Intent(this, MyWorksActivity.class));
            overridePendingTransition(R.anim.main_activity_out_enter, R.anim.anim_activity_out_exit);
        } else if (id == R.id.removeAd) {
            // 去除广告
            MobclickAgent.onEvent(this, "home_no_ad");
            NoAdDialog.NoAdBuilder p = new NoAdDialog.NoAdBuilder(MainActivity.this);
            p.setContent(R.string.remove_adv);
            // Without a cached entry the button shows the generic buy text and a details query
            // starts, so a later opening can show the cached label.
            if(!purchaseMap.containsKey(REMOVE_AD)) {
                p.setPositiveText(R.string.buy);
                queryInAppPurchases();
            } else {
                e detail = (e) purchaseMap.get(REMOVE_AD);
                // Falls back to the generic text when the entry or its b() is null.
                if(detail != null && detail.b() != null) {
                    p.setPositiveText(detail.b().a());
                }else {
                    p.setPositiveText(R.string.buy);
                }
            }
            // Attached in both cases, since the listener needs only the product id and not the
            // cached entry.
            p.setListener(new PurchaseClickListener(this));
            p.show();
        } else if (id == R.id.setting) {
            new SettingDialog(this).show();
        }
    }

    /**
     * Repeats BaseActivity's pause step, since this class does not extend it. The shared state
     * becomes 1 only when resume interstitials are allowed.
     */
    protected void onPause() {
        super.onPause();
        if (!AdSwitches.adRemoved && !AdSwitches.resumeInterstitialOff) {
            BaseActivity.backgroundState = 1;
        }
        AdPresenter.INSTANCE.hideBanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background pauses and then stops, so the state falls back to 0 and no
        // interstitial follows.
        if (BaseActivity.backgroundState == 1) {
            BaseActivity.backgroundState = 0;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning from a child screen restarts this one while the child's pause still holds 1,
        // which moves the state to 2; the child's onDestroy then tries the interstitial.
        if (!AdSwitches.adRemoved && !AdSwitches.resumeInterstitialOff && BaseActivity.backgroundState == 1) {
            BaseActivity.backgroundState = 2;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with the "evaluate" extra set to true brings up the rating dialog, with
        // rateListener set as its listener.
        if (intent != null && intent.getBooleanExtra("evaluate", false)) {
            BaseDialog dialog = new EvaluateDialog(this);
            dialog.setListener(rateListener);
            dialog.show();
        }
    }

    protected void onResume() {
        super.onResume();
        // Shows the banner again each time the screen returns, since onPause hid it.
        showBannerIfNeeded();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();

        // Caption view for the touched entry; only the three registered views reach this method.
        View text = null;

        if (id == R.id.new_work) {
            text = findViewById(R.id.new_work_text);
        } else if (id == R.id.draw_in_pic) {
            text = findViewById(R.id.draw_in_pic_text);
        } else if (id == R.id.my_work) {
            text = findViewById(R.id.my_work_text);
        }

        // Press feedback: the view and its caption scale to 1.2 on down, and back to 1.0 on up or
        // when a move leaves the view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(1.2F);
                v.setScaleY(1.2F);
                text.setScaleX(1.2F);
                text.setScaleY(1.2F);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!TouchUtil.isTouchInside(v, event)) {
                    v.setScaleX(1.0F);
                    v.setScaleY(1.0F);
                    text.setScaleX(1.0F);
                    text.setScaleY(1.0F);
                }
                break;
            case MotionEvent.ACTION_UP:
                v.setScaleX(1.0F);
                v.setScaleY(1.0F);
                text.setScaleX(1.0F);
                text.setScaleY(1.0F);
                break;
            default:
        }

        // Returning false leaves the event unconsumed, so the click listener still fires on
        // release.
        return false;
    }

    public void onIconClick(View v) {
        MobclickAgent.onEvent(this, "home_icon");
        // Stores the package name under "clickedApp" before launching the intent built from the
        // icon's package and image.
        PrefsStore.putString(this, "clickedApp", iconAd.getPkg());
        logAndStartActivity(this, IntentFactory.create(this, iconAd.getPkg(), iconAd.getImg()));

    }
}
