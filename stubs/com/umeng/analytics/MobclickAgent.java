// Stand-in for Umeng analytics: records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static void setDebugMode(boolean debug) {}

    public static void onEvent(Context context, String eventId) {}
}
