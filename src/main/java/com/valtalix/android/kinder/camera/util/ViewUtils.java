/*
 * Null-tolerant helpers that set visibility, enabled state, alpha and text on views, and that
 * convert dp to pixels with the application's display density. Most setters change a property only
 * when its value differs. The animated visibility change sets the target visibility right after
 * starting the fade, not when the fade ends. Several methods are aliases of others, such as
 * setVisible for show, setGone for hide and dp2px for dpToPx.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;

/**
 * 设计尽量包括 View 显示休息、布局、尺寸相关属性的工具属性类
 */
public class ViewUtils {

    /**
     * Also makes the view VISIBLE first, so a hidden view is shown even when its alpha already
     * matches.
     */
    public static void setViewAlpha(View view, float alpha) {
        show(view);
        if (view != null && view.getAlpha() != alpha) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Each view goes through hide, so null entries are skipped.
     */
    public static void hideAll(View... views) {
        for (View view : views) {
            hide(view);
        }
    }

    /**
     * Each view fades on its own, with the same duration.
     */
    public static void hideAllAnimated(long duration, View... views) {
        for (View view : views) {
            setVisibilityAnimated(view, View.GONE, duration);
        }
    }

    public static void showAll(View... views) {
        for (View view : views) {
            show(view);
        }
    }

    public static void showAllAnimated(long duration, View... views) {
        for (View view : views) {
            setVisibilityAnimated(view, View.VISIBLE, duration);
        }
    }

    public static void hide(View view) {
        setVisibilityState(view, View.GONE);
    }

    public static void show(View view) {
        setVisibilityState(view, View.VISIBLE);
    }

    //隐藏UI 但是不影响 占位
    public static void makeInvisible(View view) {
        setVisibilityState(view, View.INVISIBLE);
    }

    public static void makeAllInvisible(View... views) {
        for (View view : views) {
            makeInvisible(view);
        }
    }

    /**
     * Ignores a null view and skips the call when the view is already at v.
     */
    public static void setVisibilityState(View view, int v) {
        if (view != null && view.getVisibility() != v) {
            view.setVisibility(v);
        }
    }

    /**
     * Returns false for null, and so does isGoneView, so a null view is neither visible nor gone.
     */
    public static boolean isVisibleView(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isGoneView(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }

    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null && view.isEnabled() != enabled) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10 dp at
     * density 2.625 gives 26.25+0.5, which truncates to 26.
     */
    public static int dpToPx(float dp) {
        Resources r = KwaiApp.getAppContext().getResources();
        int px = (int) (dp * r.getDisplayMetrics().density + 0.5f);
        return px;
    }

    /**
     * Does nothing for a null view or one already in the target state. Any running view animation
     * is cleared first. A duration of 0 or less skips the fade, VISIBLE fades from 0 to 1, and any
     * other target fades from 1 to 0.
     */
    public static void setVisibilityAnimated(View view, int targetVisibility, long duration) {
        if (view != null && view.getVisibility() != targetVisibility) {
            view.clearAnimation();
            if (duration > 0) {
                try {
                    Animation animation;
                    if (targetVisibility == View.VISIBLE) {
                        animation = new AlphaAnimation(0f, 1f);
                    } else {
                        animation = new AlphaAnimation(1f, 0f);
                    }
                    animation.setInterpolator(new AnimatorUtils.BezierInterpolator());
                    animation.setDuration(duration);
                    view.startAnimation(animation);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            // Failures in either the fade or this step are printed and swallowed, so the caller
            // gets no signal.
            try {
                if (view.getVisibility() != targetVisibility) {
                    view.setVisibility(targetVisibility);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null and empty text both set "", so old text does not remain.
     */
    public static void setTextOrEmpty(TextView textView, String text) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            } else {
                textView.setText("");
            }
        }
    }

    public static void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            // Trimming first means whitespace-only text hides the view as GONE, and "  hi " is
            // shown as "hi".
            text = text == null ? null : text.trim();

            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                show(textView);
            } else {
                hide(textView);
            }
        }
    }

    public static void setTextOrInvisible(TextView textView, String text) {
        if (textView != null) {
            // Same trimming as setTextOrHide, but empty text makes the view INVISIBLE, so it keeps
            // its layout space.
            text = text == null ? null : text.trim();

            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                show(textView);
            } else {
                makeInvisible(textView);
            }
        }
    }

    public static void setVisible(View view) {
        show(view);
    }

    public static void setGone(View view) {
        hide(view);
    }

    public static void setInvisible(View view) {
        makeInvisible(view);
    }

    public static boolean isVisible(View view) {
        return isVisibleView(view);
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
