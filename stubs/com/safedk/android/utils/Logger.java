// Stand-in for SafeDK's logger: logs nothing.
package com.safedk.android.utils;

public final class Logger {
    public static void d(String message) {}
}
