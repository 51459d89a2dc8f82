package com.ixtafen.guoj.canvas;

/**
 * Style and theme IDs. The values are read at run time because the fields are not final.
 */
public final class R$style {
  public static int AppTheme = 2132017194;
  public static int Dialog = 2132017418;
  public static int DialogTheme = 2132017419;
  public static int FullscreenActionBarStyle = 2132017465;
  public static int FullscreenTheme = 2132017466;
  public static int main_text_attr = 2132018049;
  public static int op_icon_attr = 2132018058;
  public static int play_attr = 2132018059;
  public static int save_attr = 2132018062;
  public static int show_painting_attr = 2132018063;

  private R$style() {}
}
