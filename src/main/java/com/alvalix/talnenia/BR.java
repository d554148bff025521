package com.alvalix.talnenia;

/**
 * A data binding class containing the IDs for all of your generated data bindings
 * that can be directly referenced.
 */
public class BR {
  /**
   * The data binding ID for data or variable named _all to indicate all bindings are
   * available.
   */
  public static final int _all = 0;
}
