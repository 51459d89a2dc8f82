package com.ixtafen.guoj.canvas;

/**
 * Color resource IDs. Each value is an ID, not a color, so it must be resolved through Resources
 * before use.
 */
public final class R$color {
  public static int adv_bg = 2131099685;
  public static int black = 2131099722;
  public static int black48 = 2131099723;
  public static int black_overlay = 2131099724;
  public static int gold = 2131099816;
  public static int gray = 2131099817;
  public static int gray_overlay = 2131099818;
  public static int green = 2131099819;
  public static int main_bg = 2131099847;
  public static int my_work_bg = 2131099997;
  public static int orange = 2131100006;
  public static int pink = 2131100007;
  public static int purple = 2131100023;
  public static int red = 2131100025;
  public static int red63 = 2131100026;
  public static int save_bg = 2131100029;
  public static int trans = 2131100044;
  public static int trans_gray = 2131100045;
  public static int white = 2131100061;
  public static int white40 = 2131100062;
  public static int yellow = 2131100063;

  private R$color() {}
}
