package com.ixtafen.guoj.canvas;

/**
 * Layout resource IDs, passed to inflation or setContentView. The fields are not final, so they
 * are read at run time.
 */
public final class R$layout {
  public static int activity_main = 2131623964;
  public static int activity_my_work = 2131623965;
  public static int activity_new_work = 2131623966;
  public static int activity_share_dialog = 2131623967;
  public static int activity_show_painting = 2131623968;
  public static int activity_web = 2131623969;
  public static int adv_dialog = 2131623971;
  public static int brush_img_item = 2131623998;
  public static int evaluate_dialog = 2131624020;
  public static int no_adv_dialog = 2131624189;
  public static int pens_pop_window = 2131624207;
  public static int setting_dialog = 2131624236;
  public static int unlock_dialog = 2131624255;

  private R$layout() {}
}
