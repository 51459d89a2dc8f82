package com.ew.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ew.sdk.utils.jsbridge.JSBridge;

import e.w.SdkManager;
import e.w.EventTracker;
import e.w.TaskInfo;
import e.w.TaskManager;
import e.w.FileNameUtils;
import e.w.ResourceUtils;
import e.w.ActionUtils;
import e.w.CoinSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {

    private WebView webView;
    public static final String AD_TYPE = "ad_type";
    public static final String AD_URL = "ad_url";
    public static final String AD_TASK_TYPE = "ad_task_type";

    private String adUrl;
    private String adType;
    /**
     * Holds TaskInfo items. It is replaced on each getOfferDatas call, and indexes sent by the
     * page refer to positions in it.
     */
    private List offerList;
    private List moreList;

    /**
     * The task chosen on the offer page. It is null until gotoTaskDetial runs and again after each
     * onResume.
     */
    private TaskInfo selectedTask;

    /**
     * Replaces moreList with TaskManager's more tasks and returns them with localized titles. Each
     * entry carries icon, exchange, coins, title, sdesc, ldesc and pkgname, in list order, so
     * array position equals the index the page later sends back.
     */
    public JSONObject getMoreDatas() {
        moreList = TaskManager.getInstance().getMoreTasks();
        String moreTitle = getString(ResourceUtils.getStringId("ew_more_classic_apps"));
        String installTitle = getString(ResourceUtils.getStringId("ew_play_now"));
        String moreTipFree = getString(ResourceUtils.getStringId("ew_offer_tip_free"));
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.putOpt("moreTitle", moreTitle);
            jsonData.putOpt("installTitle", installTitle);
            jsonData.putOpt("moreTipFree", moreTipFree);

            JSONArray jsonArray = new JSONArray();
            JSONObject app;
            for (TaskInfo i : (List<TaskInfo>) moreList) {
                app = new JSONObject();
                // Each item has its own try, so a put failure leaves that entry partly filled but
                // still appended, and the loop goes on.
                try {
                    if (SdkManager.getInstance().isIconCached(i.iconUrl)) {
                        int index = i.iconUrl.lastIndexOf("/");
                        String filename = i.iconUrl.substring(index);
                        app.putOpt("icon", "file://" + SdkManager.iconCacheDir + FileNameUtils.encode(filename));
                    } else {
                        app.putOpt("icon", i.iconUrl);
                    }
                    app.putOpt("exchange", CoinSettings.exchange);
                    app.putOpt("coins", i.coins);
                    app.putOpt("title", i.title);
                    app.putOpt("sdesc", i.shortDesc);
                    app.putOpt("ldesc", i.longDesc);
                    app.putOpt("pkgname", i.pkgName);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                jsonArray.put(app);
            }
            jsonData.putOpt("list", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonData;
    }

    /**
     * The task type comes from the AD_TASK_TYPE extra and defaults to 0. It replaces offerList,
     * and entries match getMoreDatas except that they carry tasktype instead of ldesc.
     */
    public JSONObject getOfferDatas() {
        int taskType = getIntent().getIntExtra(AD_TASK_TYPE, 0);
        offerList = TaskManager.getInstance().getTasksByType(taskType);
        String offerTip = getString(ResourceUtils.getStringId("ew_offer_tip"));
        String offerTipFree = getString(ResourceUtils.getStringId("ew_offer_tip_free"));
        String offerTipEarn = getString(ResourceUtils.getStringId("ew_offer_tip_earn"));
        String offerTipComplete = getString(ResourceUtils.getStringId("ew_offer_complete_action"));
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.putOpt("offerCoins", SdkManager.offerCoins);
            jsonData.putOpt("offerTip", offerTip);
            jsonData.putOpt("offerTipFree", offerTipFree);
            jsonData.putOpt("offerTipEarn", offerTipEarn);
            jsonData.putOpt("offerTipComplete", offerTipComplete);

            JSONArray jsonArray = new JSONArray();
            JSONObject app;
            for (TaskInfo i : (List<TaskInfo>) offerList) {
                app = new JSONObject();
                try {
                    if (SdkManager.getInstance().isIconCached(i.iconUrl)) {
                        int index = i.iconUrl.lastIndexOf("/");
                        String filename = i.iconUrl.substring(index);
                        app.putOpt("icon", "file://" + SdkManager.iconCacheDir + FileNameUtils.encode(filename));
                    } else {
                        app.putOpt("icon", i.iconUrl);
                    }

                    app.putOpt("exchange", CoinSettings.exchange);
                    app.putOpt("coins", i.coins);
                    app.putOpt("title", i.title);
                    app.putOpt("sdesc", i.shortDesc);
                    app.putOpt("pkgname", i.pkgName);
                    app.putOpt("tasktype", i.taskType);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                jsonArray.put(app);
            }
            jsonData.putOpt("list", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Returns an empty object when no task is selected, for example after onResume has cleared
     * selectedTask.
     */
    public JSONObject getTaskDetailData() {
        JSONObject jsonData = new JSONObject();

        TaskInfo task = selectedTask;
        try {
            if (task != null) {
                String offerTipEarn = getString(ResourceUtils.getStringId("ew_offer_tip_earn"));

                jsonData.putOpt("offerCoins", SdkManager.offerCoins);
                jsonData.putOpt("offerTipEarn", offerTipEarn);

                if (SdkManager.getInstance().isIconCached(task.iconUrl)) {
                    int index = task.iconUrl.lastIndexOf("/");
                    String filename = task.iconUrl.substring(index);
                    jsonData.putOpt("icon", "file://" + SdkManager.iconCacheDir + FileNameUtils.encode(filename));
                } else {
                    jsonData.putOpt("icon", task.iconUrl);
                }

                jsonData.putOpt("exchange", CoinSettings.exchange);
                jsonData.putOpt("coins", task.coins);
                jsonData.putOpt("ldesc", task.longDesc);
                jsonData.putOpt("sdesc", task.shortDesc);
                jsonData.putOpt("title", task.title);

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonData;
    }

    /**
     * Records the follow and removes the task from offerList. Indexes the page already holds then
     * shift down by one past that position until the offer data is fetched again.
     */
    public void gotoFollow() {
        TaskInfo task = selectedTask;
        if (task != null) {
            TaskManager.getInstance().recordFollow(task);
            if (offerList != null && offerList.size() > 0) {
                offerList.remove(task);
            }
            ActionUtils.openFollow(this, task.actionType, task.actionTarget, task.coins);
        }
    }

    /**
     * Acts only when index is below the list size: it tracks a "click" under moreAdType, then
     * opens the market for that app.
     */
    public void gotoMarketByMore(int index) {
        if (moreList != null && moreList.size() > index) {
            TaskInfo app = (TaskInfo) moreList.get(index);
            EventTracker.getInstance().track(null, SdkManager.moreAdType, "click", app);
            ActionUtils.openMarket(this, app, SdkManager.moreAdType);
        }
    }

    /**
     * Same as gotoMarketByMore but uses offerList and offerAdType.
     */
    public void gotoMarketByOffer(int index) {
        if (offerList != null && offerList.size() > index) {
            TaskInfo app = (TaskInfo) offerList.get(index);
            EventTracker.getInstance().track(null, SdkManager.offerAdType, "click", app);
            ActionUtils.openMarket(this, app, SdkManager.offerAdType);
        }
    }

    public void gotoOffer() {
        webView.loadUrl("file:///android_asset/offerwall.html");
    }

    /**
     * selectedTask is set before the detail page loads, because that page asks for
     * getTaskDetailData.
     */
    public void gotoTaskDetial(int index) {
        if (offerList != null && offerList.size() > index) {
            selectedTask = (TaskInfo) offerList.get(index);
            webView.loadUrl("file:///android_asset/taskdetail.html");
        }
    }

    private static boolean isAssetPage(String pageUrl) {
        return pageUrl != null && pageUrl.startsWith("file:///android_asset/")
                && !pageUrl.contains("..");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ew_web_activity"));

        webView = findViewById(ResourceUtils.getViewId("webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A bridge URL is dispatched only when the page currently shown is a bundled asset
                // page; otherwise it is dropped. Any other URL is loaded in this same WebView.
                // Returning true means the WebView never handles navigation itself.
                if (url != null && url.startsWith("jsbridge://")) {
                    if (isAssetPage(view.getUrl())) {
                        JSBridge.callJava(view, url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        // An external ad URL ends setup here. No module is registered and adType stays null, so
        // onResume loads nothing and leaves the ad page in place.
        adUrl = getIntent().getStringExtra(AD_URL);
        if(!TextUtils.isEmpty(adUrl)){
        	webView.loadUrl(adUrl);
        	return;
        }
        
        adType = getIntent().getStringExtra(AD_TYPE);
        if(TextUtils.isEmpty(adType)){
            adType = "offer";
        }

        // The protocol name and module class are set through the static JSBridge.getConfig().
        // Unknown types register nothing, so bridge calls from their pages find no module here.
        switch (adType) {
            case "offer":
                EventTracker.getInstance().track(null, SdkManager.offerAdType, "show", null);
                JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
                break;
            case "more":
                EventTracker.getInstance().track(null, SdkManager.moreAdType, "show", null);
                JSBridge.getConfig().setProtocol("MoreBridge").registerModule(MoreModule.class);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after onCreate and again on each return, for example from the market or a follow
     * target. Reloading the wall page makes it fetch fresh data, and clearing selectedTask stops a
     * stale task from being followed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adType != null) {
            switch (adType) {
                case "offer":
                    webView.loadUrl("file:///android_asset/offerwall.html");
                    break;
                case "more":
                    webView.loadUrl("file:///android_asset/morewall.html");
                    break;
                default:
                    break;
            }
            selectedTask = null;
        }
    }
}
