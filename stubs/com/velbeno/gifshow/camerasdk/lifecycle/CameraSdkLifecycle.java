// Stand-in for the camera SDK's lifecycle hooks: the native camera engine is not shipped, so resuming and pausing only keep count of the screens that use it.
package com.velbeno.gifshow.camerasdk.lifecycle;

public final class CameraSdkLifecycle {
  private static int resumedScreens;

  private CameraSdkLifecycle() {
  }

  public static synchronized void onResume() {
    resumedScreens++;
  }

  public static synchronized void onPause() {
    resumedScreens = Math.max(0, resumedScreens - 1);
  }

  public static void onActivityResumed() {
    onResume();
  }

  public static void onActivityPaused() {
    onPause();
  }
}
