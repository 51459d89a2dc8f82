package com.ixtafen.guoj.canvas;

/**
 * Launcher icon ID. Mipmap resources are kept at every density.
 */
public final class R$mipmap {
  public static int ic_launcher = 2131755009;

  private R$mipmap() {}
}
