// Stand-in for the retrofit library's RetrofitConfigDefaults: the default answers of a RetrofitConfig.
package com.velbeno.retrofit;

public final class RetrofitConfigDefaults {

  private RetrofitConfigDefaults() {
  }

  /** Debug when the app runs as a debug build. */
  public static boolean isDebugMode(Object config) {
    return com.velbeno.utility.AppGlobals.debug;
  }
}
