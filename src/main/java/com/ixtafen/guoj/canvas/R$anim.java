package com.ixtafen.guoj.canvas;

/**
 * Animation resource IDs. These fields are not final, so callers read them at run time instead of
 * inlining them.
 */
public final class R$anim {
  public static int anim_activity_in_exit = 2130771984;
  public static int anim_activity_out_exit = 2130771985;
  public static int main_activity_in_enter = 2130772005;
  public static int main_activity_out_enter = 2130772006;

  /**
   * Only holds static fields, so it is never instantiated.
   */
  private R$anim() {}
}
