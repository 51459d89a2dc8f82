package com.ixtafen.guoj.canvas;

/**
 * Attribute IDs. The R$styleable arrays repeat these values, so a changed ID must change there as
 * well.
 */
public final class R$attr {
  /**
   * This value is entry 0 of R$styleable.TextViewPlus.
   */
  public static int bottom_height = 2130968733;
  public static int bottom_width = 2130968734;
  public static int left_height = 2130969248;
  public static int left_width = 2130969249;
  public static int metaButtonBarButtonStyle = 2130969321;
  public static int metaButtonBarStyle = 2130969322;
  public static int right_height = 2130969471;
  public static int right_width = 2130969472;
  public static int top_height = 2130969719;
  public static int top_width = 2130969720;

  private R$attr() {}
}
