/*
 * Holds two integer identifiers: _all as 0 and iconAddUrl as 1.
 */
package com.minofen.appbasemodule;

public class BR {
  public static final int _all = 0;

  public static final int iconAddUrl = 1;
}
