package com.ixtafen.guoj.canvas;

/**
 * XML resource IDs. The fields are not final, so callers read them at run time.
 */
public final class R$xml {
  public static int filepaths = 2132148227;

  private R$xml() {}
}
