/*
 * Bridge module registered as "more" for the more-apps page. Each static method receives the
 * hosting WebActivity and the call's string param, then delegates to the activity.
 */
package com.ew.sdk.activity;

import com.ew.sdk.utils.jsbridge.JsModule;

public class MoreModule implements JsModule {

    @Override
    public String getModuleName() {
        return "more";
    }

    public static void exit(WebActivity activity, String param) {
        activity.finish();
    }

    public static void gotoMarket(WebActivity activity, String param) {
        // The param must be a decimal list index; a non-numeric value makes parseInt throw.
        activity.gotoMarketByMore(Integer.parseInt(param));
    }

    public static String getMoreDatas(WebActivity activity, String param) {
        return activity.getMoreDatas().toString();
    }
}
