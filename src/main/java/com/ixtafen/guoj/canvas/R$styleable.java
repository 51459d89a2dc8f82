package com.ixtafen.guoj.canvas;

/**
 * Each index constant gives a position in its array. For example, TextViewPlus_left_width = 3
 * selects 2130969249, which equals R$attr.left_width.
 */
public final class R$styleable {
  public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
  public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
  public static int TextViewPlus_bottom_height = 0;
  public static int TextViewPlus_bottom_width = 1;
  public static int TextViewPlus_left_height = 2;
  public static int TextViewPlus_left_width = 3;
  public static int TextViewPlus_right_height = 4;
  public static int TextViewPlus_right_width = 5;
  public static int TextViewPlus_top_height = 6;
  public static int TextViewPlus_top_width = 7;
  /**
   * The arrays keep the attribute IDs in ascending order. Any reordering must renumber the
   * matching index constants.
   */
  public static int[] ButtonBarContainerTheme = { 2130969321, 2130969322 };
  public static int[] TextViewPlus = { 2130968733, 2130968734, 2130969248, 2130969249, 2130969471, 2130969472, 2130969719, 2130969720 };

  private R$styleable() {}
}
