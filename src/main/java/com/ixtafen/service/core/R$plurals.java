/*
 * Holds the int ids of plural string resources, chosen by quantity through
 * Resources.getQuantityString.
 */
package com.ixtafen.service.core;

public final class R$plurals {
  public static int exo_controls_fastforward_by_amount_description = 0x7f110002;

  public static int exo_controls_rewind_by_amount_description = 0x7f110003;

  public static int mtrl_badge_content_description = 0x7f110004;

  private R$plurals() {
  }
}
