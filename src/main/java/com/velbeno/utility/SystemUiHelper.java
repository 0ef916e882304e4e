/*
 * Keeps a window in full-screen immersive mode and puts the system bars back into that state when
 * something shows them. enterImmersive sets the window flags, applies uiFlags and starts
 * listening; onSystemUiVisibilityChange schedules a restore when the reported visibility drifts
 * from the saved one and cancels it when it matches again. uiFlags is computed once per process
 * from the API level.
 */
package com.velbeno.utility;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemUiHelper implements View.OnSystemUiVisibilityChangeListener {
  public static int uiFlags;

  public static boolean isImmersive(Window window) {
    // Exact equality, so any extra or missing bit, including flags set elsewhere, reports false.
    return window.getDecorView().getSystemUiVisibility() == uiFlags;
  }

  static {
    // IMMERSIVE_STICKY exists from KitKat and the layout flags from Jelly Bean; older releases
    // only hide the navigation bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN;
    } else {
      uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
  }

  Window window;
  private int originalVisibility;
  private int savedVisibility;
  private Runnable restoreTask;

  public SystemUiHelper(@NonNull Window window) {
    originalVisibility = -1;
    this.window = window;
    originalVisibility = this.window.getDecorView().getSystemUiVisibility();
  }

  public void enterImmersive() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    window.getDecorView().setSystemUiVisibility(uiFlags);
    // Read back because the system may not keep every requested bit; drift is measured against
    // this value.
    savedVisibility = window.getDecorView().getSystemUiVisibility();
    window.getDecorView().setOnSystemUiVisibilityChangeListener(this);
  }

  private void cancelRestore() {
    if (restoreTask != null) {
      window.getDecorView().removeCallbacks(restoreTask);
      restoreTask = null;
    }
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    if (visibility != savedVisibility) {
      // The listener is detached so the restore's own visibility change is not taken as another
      // drift, and is reattached once savedVisibility has been applied after the 10 ms delay.
      window.getDecorView().setOnSystemUiVisibilityChangeListener(null);
      window.getDecorView().postDelayed(restoreTask = new Runnable() {
        @Override
        public void run() {
          if (window.getDecorView() != null) {
            window.getDecorView().setSystemUiVisibility(savedVisibility);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(SystemUiHelper.this);
          }
        }
      }, 10);
    } else {
      cancelRestore();
    }
  }
}
