/*
 * Sets up an activity's status bar: transparent with the content drawn beneath it, padding for a
 * view that must stay clear of it, dark or light icons, and full-screen hiding.
 * setTranslucentStatus and setLightFlag do the work on the window and the decor view's flags, and
 * the many public names lead to them. Flags are added to the decor's current system UI visibility
 * rather than replacing it, so calls made in either order keep each other's effects.
 */
package com.valtalix.android.kinder.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up for the app's activities. The translucent family draws the content under a
 * transparent status bar and pads the given view (if any) by the bar's height; the light family
 * turns the bar's icons dark for a light page. The other names are the forms the callers use.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name; when it is not found the height
        // is 0 and nothing is padded.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lays the content out under a transparent status bar and pads fitView by the bar's height. */
    public static void setupStatusBar(Activity activity, View fitView) {
        setTranslucentStatus(activity);
        if (fitView != null) {
            // Adds to the existing top padding, so calling this twice on one view pads it by two
            // bar heights.
            fitView.setPadding(fitView.getPaddingLeft(), fitView.getPaddingTop() + getStatusBarHeight(activity),
                    fitView.getPaddingRight(), fitView.getPaddingBottom());
        }
    }

    public static void setupStatusBar(Activity activity) {
        setupStatusBar(activity, null);
    }

    /**
     * This method and the fitView methods down to setTransparent all just call setupStatusBar;
     * none of them sets a colour other than transparent.
     */
    public static void initStatusBar(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setStatusBar(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setup(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setTranslucent(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setStatusBarColor(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setStatusBarTranslucent(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setStatusBarTransparent(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setTranslucentStatusBar(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setTransparent(Activity activity, View fitView) {
        setupStatusBar(activity, fitView);
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag makes the system ignore setStatusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The bar shows setStatusBarColor's colour only while the window draws the system bar
        // backgrounds itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the bar, and LAYOUT_STABLE keeps the
        // insets steady when bars show or hide. Both are OR-ed in so other flags, such as the
        // light-icon bit, survive.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    /** Keeps the content below the status bar: the content root fits the system windows. */
    public static void fitStatusBar(Activity activity) {
        // Only the first child of the content frame is marked; an empty frame is left alone.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /** Dark icons on a light status bar. */
    public static void setStatusBarLightMode(Activity activity) {
        setLightFlag(activity, true);
    }

    /**
     * Same as setStatusBarLightMode, like every one-argument method down to adjustStatusBar; each
     * only sets the bit, so repeat calls change nothing.
     */
    public static void setLightMode(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void setStatusBarLight(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void setDarkText(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void setWhiteStatusBar(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void setupStatusBarMode(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void updateStatusBarMode(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void apply(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void applyImmersive(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void applyStatusBar(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void applyStatusBarMode(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setLightFlag(activity, true);
    }

    public static void adjustStatusBar(Activity activity) {
        setLightFlag(activity, true);
    }

    /** Light icons on a dark status bar, the window's default. */
    public static void setLightText(Activity activity) {
        // Clears only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; the layout flags from setTranslucentStatus
        // stay.
        setLightFlag(activity, false);
    }

    public static void setDefaultStatusBar(Activity activity) {
        setLightFlag(activity, false);
    }

    public static void hideStatusBar(Activity activity) {
        // FLAG_FULLSCREEN hides the bar for this window only; showStatusBar clears the same flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static void setLightFlag(Activity activity, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so on older systems both
        // the light and dark requests do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only that bit: with light false, flags & ~LIGHT keeps every other bit as
        // it was.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Only the translucent status flag is cleared. The flag exists only from KITKAT on.
     */
    public static void clearTranslucentStatus(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();

            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(bits);
        }
    }
}
