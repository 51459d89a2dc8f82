// Stand-in for the Adjust SDK's entry point: tracks nothing.
package com.adjust.sdk;

public final class Adjust {
    public static void onResume() {}

    public static void onPause() {}

    public static void trackEvent(AdjustEvent event) {}
}
