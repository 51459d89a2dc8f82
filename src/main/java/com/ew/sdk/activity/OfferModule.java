/*
 * Bridge module registered as "offer" for the offer wall and task detail pages. Each static method
 * takes the hosting WebActivity and the string param from a page call and forwards it to the
 * activity. The getters return the activity's JSON as text for the page to read.
 */
package com.ew.sdk.activity;

import com.ew.sdk.utils.jsbridge.JsModule;

public class OfferModule implements JsModule {

    @Override
    public String getModuleName() {
        return "offer";
    }

    public static void exit(WebActivity activity, String param) {
        activity.finish();
    }

    public static void gotoMarket(WebActivity activity, String param) {
        // parseInt throws on a non-numeric param. An index at or beyond the current offer list
        // size is ignored by the activity.
        activity.gotoMarketByOffer(Integer.parseInt(param));
    }

    public static void gotoOffer(WebActivity activity, String param) {
        activity.gotoOffer();
    }

    public static void gotoFollow(WebActivity activity, String param) {
        activity.gotoFollow();
    }

    public static void gotoTaskDetial(WebActivity activity, String param) {
        // Selecting a task by index stores it in the activity before the detail page loads, so
        // getTaskDetailData can serve it afterwards.
        activity.gotoTaskDetial(Integer.parseInt(param));
    }

    public static String getOfferDatas(WebActivity activity, String param) {
        return activity.getOfferDatas().toString();
    }

    public static String getTaskDetailData(WebActivity activity, String param) {
        return activity.getTaskDetailData().toString();
    }
}
