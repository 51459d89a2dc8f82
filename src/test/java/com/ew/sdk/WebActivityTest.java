package com.ew.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.ew.sdk.activity.WebActivity;
import com.ixtafen.guoj.canvas.R;
import e.w.TaskInfo;
import e.w.TaskManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The offer and more walls, their jsbridge:// calls, and an ad page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String ASSET = "file:///android_asset/";
    /**
     * One instance serves every test, so its lists carry over between tests unless they are
     * cleared.
     */
    private final TaskManager tm = TaskManager.getInstance();
    private WebActivity activity;
    private WebView web;

    @Before
    public void tasks() {
        // Clearing first means the lists hold just the two tasks below, whatever ran before.
        reset();
        // Task a goes in at index 0 and b at index 1; every index-based assertion relies on this
        // order.
        for (String name : new String[] {"a", "b"}) {
            TaskInfo t = new TaskInfo();
            t.title = "Title " + name;
            t.pkgName = "com." + name;
            t.iconUrl = "https://icons/" + name + ".png";
            t.actionTarget = "https://follow/" + name;
            t.coins = 5;
            tm.tasks.add(t);
        }
    }

    @After
    public void reset() {
        tm.tasks.clear();
        tm.followed.clear();
    }

    private ShadowWebView start(Intent intent) {
        // setup() runs the lifecycle through resume, so the first page load has happened by the
        // time the shadow is read.
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // call() dispatches into this field. start() overwrites it, which the two-activity test
        // undoes by hand.
        web = activity.findViewById(R.id.webView);
        return shadowOf(web);
    }

    /** Sends url as the page would and returns the data handed back, if any. */
    private JSONObject call(String url) throws Exception {
        // The script from before the dispatch is kept for comparison: if the last script is
        // unchanged, the URL gave no reply and null is returned.
        ShadowWebView s = shadowOf(web);
        String before = s.getLastEvaluatedJavascript();
        // Every URL handed in, bridge or plain, must be claimed by the client; on the ad page the
        // client loads plain URLs itself.
        assertTrue(s.getWebViewClient().shouldOverrideUrlLoading(web, url));
        String js = s.getLastEvaluatedJavascript();
        if (js == null || js.equals(before)) return null;
        // The reply is expected as bridge.onResult(method, json). For
        // OfferBridge.onResult("getOfferDatas", "{...}"), the text before ".onResult(" is
        // OfferBridge.
        String bridge = js.substring(0, js.indexOf(".onResult("));
        // 10 is the length of ".onResult(". The arguments up to the closing parenthesis are
        // wrapped in brackets and parsed as a JSON array, so their quoting follows JSON rules.
        JSONArray args = new JSONArray("[" + js.substring(bridge.length() + 10, js.length() - 1) + "]");
        // The second argument is itself JSON text. bridge and method are put into the parsed
        // object so tests can check them beside the data.
        return new JSONObject(args.getString(1)).put("bridge", bridge).put("method", args.getString(0));
    }

    private Intent started() {
        // Each call pops one intent, so null means nothing was started since the previous pop.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void offerWall() throws Exception {
        // An intent with no extras selects the offer wall.
        ShadowWebView s = start(new Intent());
        assertEquals(ASSET + "offerwall.html", s.getLastLoadedUrl());

        JSONObject data = call("jsbridge://offer/getOfferDatas");
        assertEquals("OfferBridge", data.getString("bridge"));
        assertEquals("getOfferDatas", data.getString("method"));
        assertEquals("Free", data.getString("offerTipFree"));
        JSONArray list = data.getJSONArray("list");
        assertEquals(2, list.length());
        // The list keeps tm.tasks order and exposes pkgName as pkgname and iconUrl as icon.
        assertEquals("com.b", list.getJSONObject(1).getString("pkgname"));
        assertEquals("https://icons/a.png", list.getJSONObject(0).getString("icon"));

        // The query is a list index: ?1 opens the store page for com.b.
        call("jsbridge://offer/gotoMarket?1");
        assertEquals("market://details?id=com.b", started().getDataString());
        // Index 2 is past the end, -1 is before the start, and the last URL has no index at all.
        // None of them starts anything or leaves the wall, as the next two asserts show.
        call("jsbridge://offer/gotoMarket?2");
        call("jsbridge://offer/gotoTaskDetial?-1");
        call("jsbridge://offer/gotoMarket");
        assertNull(started());
        assertEquals(ASSET + "offerwall.html", s.getLastLoadedUrl());

        // A valid index opens the detail page, whose data then describes task a.
        call("jsbridge://offer/gotoTaskDetial?0");
        assertEquals(ASSET + "taskdetail.html", s.getLastLoadedUrl());
        data = call("jsbridge://offer/getTaskDetailData");
        assertEquals("Title a", data.getString("title"));
        assertEquals(5, data.getInt("coins"));

        // With no index, gotoFollow acts on the task shown in detail: it adds that task to
        // followed and opens its actionTarget.
        call("jsbridge://offer/gotoFollow");
        assertEquals(tm.tasks.get(0), tm.followed.get(0));
        assertEquals("https://follow/a", started().getDataString());
        // Here index 0 opens com.b, not com.a as it did on the wall, so on this page the index is
        // read against a different list.
        call("jsbridge://offer/gotoMarket?0");
        assertEquals("market://details?id=com.b", started().getDataString());
        call("jsbridge://offer/gotoOffer");
        assertEquals(ASSET + "offerwall.html", s.getLastLoadedUrl());
        call("jsbridge://offer/exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreWall() throws Exception {
        // AD_TYPE "more" selects the more wall, whose replies come through MoreBridge.
        Intent intent = new Intent().putExtra(WebActivity.AD_TYPE, "more");
        assertEquals(ASSET + "morewall.html", start(intent).getLastLoadedUrl());
        JSONObject data = call("jsbridge://more/getMoreDatas");
        assertEquals("MoreBridge", data.getString("bridge"));
        assertEquals("More classic apps", data.getString("moreTitle"));
        assertEquals("Title b", data.getJSONArray("list").getJSONObject(1).getString("title"));
        call("jsbridge://more/gotoMarket?0");
        assertEquals("market://details?id=com.a", started().getDataString());
        call("jsbridge://more/exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerWallAnswersThroughItsOwnBridgeAfterMoreWallOpens() throws Exception {
        // The offer activity's WebView is put back into web after the more activity starts. The
        // reply checked therefore comes from the first page and must still name OfferBridge.
        start(new Intent());
        WebView offer = web;
        start(new Intent().putExtra(WebActivity.AD_TYPE, "more"));
        web = offer;
        assertEquals("OfferBridge", call("jsbridge://offer/getOfferDatas").getString("bridge"));
    }

    @Test
    public void adPageLoadsUrlAndIgnoresBridge() throws Exception {
        ShadowWebView s = start(new Intent().putExtra(WebActivity.AD_URL, "https://ads/page"));
        assertEquals("https://ads/page", s.getLastLoadedUrl());
        // On an ad page, bridge URLs are claimed but give no reply, and exit does not finish the
        // activity.
        assertNull(call("jsbridge://offer/getOfferDatas"));
        call("jsbridge://offer/exit");
        assertFalse(activity.isFinishing());
        // A plain URL is loaded in the same WebView.
        call("https://ads/next");
        assertEquals("https://ads/next", s.getLastLoadedUrl());
    }
}
