/*
 * Builder collects a parent view, layout, text and duration, and build resolves the parent frame
 * once. show attaches the layout full width at the frame's bottom, fades it in and arms
 * dismissTask. dismiss cancels the timer, fades the layout out and detaches it when the fade ends.
 * Because show re-attaches whenever the layout has no parent, the same instance can be shown again
 * after a dismiss.
 */
package com.valtalix.android.kinder.widget.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.R;

/**
 * A bar of text shown over the bottom of a page for a while: its layout (a SnackbarLayout with a
 * snackbar_text view) is added to the page's content frame, faded in, and faded out and removed
 * after its duration (in ms; 0 or less keeps it until dismiss).
 */
public class Snackbar {
    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;
    private ViewPropertyAnimator showAnimator;
    private ViewPropertyAnimator hideAnimator;
    /**
     * A single Runnable is kept for the bar's lifetime, so removeCallbacks finds exactly what
     * postDelayed queued.
     */
    private final Runnable dismissTask = this::dismiss;

    /** The bar's root view. */
    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class Builder {
        private View parent;
        private int duration;
        private SnackbarLayout layout;
        private CharSequence text;

        public Builder setParent(View parent) {
            this.parent = parent;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setLayout(SnackbarLayout layout) {
            this.layout = layout;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Snackbar build() {
            // layout must be set before build because it is searched here. A layout without
            // snackbar_text keeps its own text.
            TextView textView = layout.findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setText(text);
            }
            return new Snackbar(findSuitableParent(parent), layout, duration);
        }
    }

    private Snackbar(ViewGroup parent, SnackbarLayout view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }

    /** The page's content frame above view, or the outermost frame when there is none. */
    public static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        // Example: a button inside a LinearLayout inside the content frame gives the content
        // frame. With no content frame above, the last FrameLayout met, the outermost, is used.
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        // With no FrameLayout anywhere above, the view itself is used if it is a ViewGroup.
        // Otherwise the result is null, and show then never attaches the bar.
        return fallback != null ? fallback : view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    public View getView() {
        return view;
    }

    public Snackbar setShowAnimator(ViewPropertyAnimator animator) {
        showAnimator = animator;
        return this;
    }

    public Snackbar setHideAnimator(ViewPropertyAnimator animator) {
        hideAnimator = animator;
        return this;
    }

    public Snackbar setBackgroundResource(int resId) {
        view.setBackgroundResource(resId);
        return this;
    }

    public void show() {
        // Attaching only when unattached lets show be called again to replay the fade without
        // adding the view twice.
        if (view.getParent() == null && parent != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM);
            parent.addView(view, params);
        }
        view.setAlpha(0f);
        (showAnimator != null ? showAnimator : view.animate()).alpha(1f).start();
        // Clearing the pending dismiss first makes a repeated show restart the countdown. With
        // 3000, the bar goes 3 s after the last show.
        view.removeCallbacks(dismissTask);
        if (duration > 0) {
            view.postDelayed(dismissTask, duration);
        }
    }

    public void dismiss() {
        view.removeCallbacks(dismissTask);
        if (view.getParent() == null) {
            return;
        }
        (hideAnimator != null ? hideAnimator : view.animate()).alpha(0f).withEndAction(() -> {
            // The parent is read when the fade ends, so the bar is removed from wherever it is
            // attached at that moment.
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }).start();
    }
}
