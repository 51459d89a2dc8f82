package com.ew.sdk.utils.jsbridge;

/** A class whose public static methods (activity, String param) pages call as jsbridge://<module name>/<method>?<param>. */
public interface JsModule {
    String getModuleName();
}
