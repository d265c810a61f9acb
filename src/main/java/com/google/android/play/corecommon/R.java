package com.google.android.play.corecommon;

/**
 * Corecommon resource definitions.
 *
 */
public final class R {

  /**
   * Corecommon style definitions.
   */
  public static final class style {
    public static int Theme_PlayCore_Transparent = 2132017867;

    private style() {}
  }

  private R() {}
}
