/*
 * Gathers static Android view helpers that the alias classes below inherit: pixel and dp
 * conversion, screen and system-bar sizes, showing and hiding the soft keyboard, fading views in
 * and out, status-bar styling, inflation and touch hit tests. The size helpers all read display
 * metrics through metrics, which falls back to the system resources when no context is given. The
 * keyboard helpers funnel into one hide path that needs a window token and one show path that
 * posts to the view's queue, so every alias and overload behaves alike. No state is kept between
 * calls.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, dp conversion, the soft keyboard, view visibility and inflation.
 */
public class ScreenUtils {

  /**
   * A null context takes Resources.getSystem(), so the context-free overloads work anywhere but
   * follow the system's configuration rather than a particular context's.
   */
  private static DisplayMetrics metrics(Context context) {
    return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
  }

  public static int dpToPx(float dp) {
    return dpToPx(null, dp);
  }

  public static int dpToPx(Context context, float dp) {
    // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at density
    // 2.75 gives 27.5 + 0.5 = 28. For negative dp the cast truncates toward zero, so -10 dp gives
    // -27.5 + 0.5 = -27.
    return (int) (dp * metrics(context).density + 0.5f);
  }

  public static int dip2px(Context context, float dp) {
    return dpToPx(context, dp);
  }

  public static int px2dip(Context context, float px) {
    // Same rounding the other way: 100 px at density 3 gives 33.33 + 0.5 = 33.83, truncated to 33.
    return (int) (px / metrics(context).density + 0.5f);
  }

  public static int getScreenWidth() {
    return getScreenWidth(null);
  }

  public static int getScreenWidth(Context context) {
    return metrics(context).widthPixels;
  }

  public static int getScreenHeight() {
    return getScreenHeight(null);
  }

  public static int getScreenHeight(Context context) {
    return metrics(context).heightPixels;
  }

  /** The whole display, system bars included. */
  public static Point getRealScreenSize(Context context) {
    Point point = new Point();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // getRealSize reports the full display, so it can be larger than the metrics width and height.
    wm.getDefaultDisplay().getRealSize(point);
    return point;
  }

  /** What the system bars take beyond the usable screen, across and down. */
  public static Point getSystemBarsSize(Context context) {
    Point real = getRealScreenSize(context);
    // Each side is clamped at zero so the result is never negative; for example a real height of
    // 2400 against a metrics height of 2256 gives 144 down, and 0 across when the widths agree.
    return new Point(Math.max(real.x - getScreenWidth(context), 0),
        Math.max(real.y - getScreenHeight(context), 0));
  }

  public static int getStatusBarHeight(Context context) {
    Resources res = context.getResources();
    // The platform's own dimension is looked up by name; getIdentifier answers 0 when it doesn't
    // exist, and the method then reports 0.
    int id = res.getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? res.getDimensionPixelSize(id) : 0;
  }

  public static boolean isLandscape(Context context) {
    // Square or undefined orientations count as not landscape.
    return context.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }

  private static InputMethodManager imm(Context context) {
    return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public static void hideSoftInput(View view) {
    if (view != null) {
      // The window token names the window whose keyboard is hidden; flags 0 hides it however it
      // was shown.
      imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void hideSoftInput(Window window) {
    if (window != null) {
      View focus = window.getCurrentFocus();
      // Any view of the window carries its token, so the decor view stands in when nothing has
      // focus.
      hideSoftInput(focus != null ? focus : window.getDecorView());
    }
  }

  public static void hideSoftInput(Activity activity) {
    if (activity != null) {
      hideSoftInput(activity.getWindow());
    }
  }

  public static void hideKeyboard(View view) {
    hideSoftInput(view);
  }

  public static void hideKeyboard(Window window) {
    hideSoftInput(window);
  }

  public static void hideKeyboard(Activity activity) {
    hideSoftInput(activity);
  }

  public static void hideWindowKeyboard(Window window) {
    hideSoftInput(window);
  }

  /** Hides the keyboard that the finishing activity may still hold. */
  public static void cleanUp(Activity activity) {
    hideSoftInput(activity);
  }

  /** Focuses the view and shows the keyboard for it after delayMillis. */
  public static void showSoftInput(final Context context, final View view, long delayMillis) {
    if (view == null) {
      return;
    }
    // Posting, even with a 0 ms delay, defers the work to the view's message queue, so the
    // keyboard is never shown synchronously inside this call.
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Focus comes first because the input method shows only for the view that has focus.
        view.requestFocus();
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline to show the keyboard.
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
      }
    }, delayMillis);
  }

  /** Shows the keyboard for the view, now or once the view is laid out. */
  public static void showSoftInput(Context context, View view, boolean immediately) {
    // The non-immediate case is a fixed 100 ms wait, not a layout callback.
    showSoftInput(context, view, immediately ? 0 : 100);
  }

  public static void showKeyboard(View view) {
    if (view != null) {
      // The null check guards view.getContext(), which runs before the delayed path could check
      // the view itself.
      showSoftInput(view.getContext(), view, 0);
    }
  }

  public static void showKeyboard(Context context, View view, long delayMillis) {
    showSoftInput(context, view, delayMillis);
  }

  public static void showKeyboard(Context context, View view, boolean immediately) {
    showSoftInput(context, view, immediately);
  }

  /** Sets the visibility, fading the view in or out when animate is set. */
  public static void setViewVisibility(View view, int visibility, boolean animate) {
    if (animate) {
      // The 300 ms fade handles a null view itself, so only the plain branch checks here.
      setVisibilityAnimated(view, visibility, 300);
    } else if (view != null) {
      view.setVisibility(visibility);
    }
  }

  public static void setVisibilityAnimated(final View view, final int visibility, long duration) {
    if (view == null) {
      return;
    }
    if (view.getVisibility() == visibility) {
      // A fade-out in progress keeps the view VISIBLE until its end action runs, so asking for
      // VISIBLE then lands here; cancelling drops that pending end action, and the view fades back
      // to full opacity from its current alpha.
      if (visibility == View.VISIBLE && view.getAlpha() < 1f) {
        view.animate().cancel();
        view.animate().alpha(1f).setDuration(duration).start();
      }
      // Already in the requested hidden state: nothing changes, alpha included.
      return;
    }
    // Cancel first so an earlier fade's end action can't override the visibility set now.
    view.animate().cancel();
    if (visibility == View.VISIBLE) {
      // Alpha goes to 0 before the view is shown so it doesn't appear at full opacity for a frame.
      view.setAlpha(0f);
      view.setVisibility(View.VISIBLE);
      view.animate().alpha(1f).setDuration(duration).start();
    } else {
      view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
        @Override
        public void run() {
          view.setVisibility(visibility);
          // Restoring alpha after hiding lets a later plain setVisibility(VISIBLE) show the view
          // opaque.
          view.setAlpha(1f);
        }
      }).start();
    }
  }

  /** A left-to-right gradient between two colour resources, with rounded corners. */
  public static GradientDrawable createGradientDrawable(Context context, int startColorRes,
      int endColorRes, float cornerRadius) {
    // Both arguments are colour resource ids, resolved without a theme; the first colour is the
    // left edge.
    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
        new int[] {context.getResources().getColor(startColorRes),
            context.getResources().getColor(endColorRes)});
    // One radius, in pixels, for all four corners.
    drawable.setCornerRadius(cornerRadius);
    return drawable;
  }

  public static void setStatusBarTransparent(Window window) {
    if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    // A translucent-status flag would override the colour set below, so it is cleared first.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    // setSystemUiVisibility replaces all flags, so earlier ones such as a light status bar are
    // dropped; these two let the content lay out under the bar while keeping the insets stable.
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.setStatusBarColor(Color.TRANSPARENT);
  }

  public static void setFullScreen(Activity activity) {
    if (activity != null) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  public static View inflate(ViewGroup parent, int layoutId) {
    return inflate(parent, layoutId, false);
  }

  public static View inflate(ViewGroup parent, int layoutId, boolean attach) {
    // parent must not be null; it supplies layout params to the inflated root even when attach is
    // false.
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attach);
  }

  public static View inflate(Context context, int layoutId) {
    // With no root, the layout root's layout_ attributes have no parent to apply to and are
    // dropped.
    return LayoutInflater.from(context).inflate(layoutId, null);
  }

  /** Whether the event's screen position falls inside the view. */
  public static boolean hitTest(View view, MotionEvent event) {
    if (view == null || event == null) {
      return false;
    }
    Rect rect = new Rect();
    // false means no part of the view is on screen, so no touch can hit it.
    if (!view.getGlobalVisibleRect(rect)) {
      return false;
    }
    // Raw coordinates are truncated to whole pixels before the test; the rect's right and bottom
    // edges are exclusive.
    return rect.contains((int) event.getRawX(), (int) event.getRawY());
  }
}
