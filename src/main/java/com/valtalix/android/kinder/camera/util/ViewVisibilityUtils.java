/*
 * Several names map to each of three ViewUtils calls (show, hide and makeInvisible), so every name
 * gives the same effect; the delayed and text helpers build on show and hide.
 */
package com.valtalix.android.kinder.camera.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Visibility helpers under the names the screens call. Each one is null-safe and only sets the
 * visibility when it changes (ViewUtils.setVisibilityState).
 */
public class ViewVisibilityUtils {

    public static void setVisibility(View view, int visibility) {
        ViewUtils.setVisibilityState(view, visibility);
    }

    public static void setVisible(View view) {
        ViewUtils.show(view);
    }

    public static void show(View view) {
        ViewUtils.show(view);
    }

    public static void showView(View view) {
        ViewUtils.show(view);
    }

    public static void visible(View view) {
        ViewUtils.show(view);
    }

    public static void setGone(View view) {
        ViewUtils.hide(view);
    }

    public static void hide(View view) {
        ViewUtils.hide(view);
    }

    public static void hideView(View view) {
        ViewUtils.hide(view);
    }

    public static void gone(View view) {
        ViewUtils.hide(view);
    }

    /**
     * Takes any number of views and hands the whole array on in one call.
     */
    public static void hideAll(View... views) {
        ViewUtils.hideAll(views);
    }

    public static void setInvisible(View view) {
        ViewUtils.makeInvisible(view);
    }

    public static void invisible(View view) {
        ViewUtils.makeInvisible(view);
    }

    public static void showDelayed(long delay, View view) {
        if (view != null) {
            // The post runs on the view's thread after delay milliseconds; it captures the view
            // and shows it even if the view's state changed in the meantime.
            view.postDelayed(() -> ViewUtils.show(view), delay);
        }
    }

    public static void hideDelayed(long delay, View view) {
        if (view != null) {
            // Same timing as showDelayed, but hides; nothing cancels either post, so when a show
            // and a hide are queued together, whichever runs last wins.
            view.postDelayed(() -> ViewUtils.hide(view), delay);
        }
    }

    /** Sets the text and shows the view, even when the text is empty. */
    public static void setTextAndShow(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            ViewUtils.show(textView);
        }
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setTextOrGone(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            // Hiding leaves the old text in place; only a non-empty text replaces it.
            ViewUtils.hide(textView);
        } else {
            textView.setText(text);
            ViewUtils.show(textView);
        }
    }

    public static int dip2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }
}
