/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.cyraro.weixiao30;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.cyraro.weixiao30.permission.JPUSH_MESSAGE";
  }
}
