package com.ixtafen.guoj.canvas;

/**
 * Dimension resource IDs. Resolve them with getDimension, which returns pixels for the current
 * display.
 */
public final class R$dimen {
  public static int activity_horizontal_margin = 2131165266;
  public static int activity_vertical_margin = 2131165267;
  /**
   * This is the banner height for the shortest screens, used when heightPixels is at most the
   * pixel size of dimen_400dp.
   */
  public static int adv_height = 2131165268;
  public static int adv_height_sw400 = 2131165269;
  public static int adv_height_sw720 = 2131165270;
  public static int dimen_100dp = 2131165381;
  public static int dimen_10dp = 2131165382;
  public static int dimen_12dp = 2131165383;
  public static int dimen_12sp = 2131165384;
  public static int dimen_14sp = 2131165385;
  public static int dimen_16dp = 2131165386;
  public static int dimen_16sp = 2131165387;
  public static int dimen_18dp = 2131165388;
  public static int dimen_18sp = 2131165389;
  public static int dimen_1dp = 2131165390;
  public static int dimen_200dp = 2131165391;
  public static int dimen_20dp = 2131165392;
  public static int dimen_20sp = 2131165393;
  public static int dimen_24sp = 2131165394;
  public static int dimen_260dp = 2131165395;
  public static int dimen_28dp = 2131165396;
  public static int dimen_28sp = 2131165397;
  public static int dimen_2dp = 2131165398;
  public static int dimen_300dp = 2131165399;
  public static int dimen_30dp = 2131165400;
  public static int dimen_32dp = 2131165401;
  public static int dimen_36dp = 2131165402;
  public static int dimen_3dp = 2131165403;
  /**
   * Lower height bound in MyApplication.onCreate. Values up to it pick adv_height.
   */
  public static int dimen_400dp = 2131165404;
  public static int dimen_40dp = 2131165405;
  public static int dimen_4dp = 2131165406;
  public static int dimen_52dp = 2131165407;
  public static int dimen_5dp = 2131165408;
  public static int dimen_60dp = 2131165409;
  public static int dimen_6dp = 2131165410;
  public static int dimen_70dp = 2131165411;
  /**
   * Upper height bound in MyApplication.onCreate. Anything taller picks adv_height_sw720.
   */
  public static int dimen_720dp = 2131165412;
  public static int dimen_86dp = 2131165413;
  public static int dimen_8dp = 2131165414;
  public static int gridview_item_height = 2131165474;
  public static int op_icon_padding = 2131165797;
  public static int op_icon_size = 2131165798;

  private R$dimen() {}
}
