package com.ixtafen.guoj.canvas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ewdraw.doodle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "doodle";
  public static final String SDKX_PLUGIN_VERSION = "1.30.24";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "1.1.2";
}
