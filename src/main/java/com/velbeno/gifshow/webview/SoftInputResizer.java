package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftInputResizer {

    private View contentView;
    private ViewGroup.LayoutParams contentLayoutParams;

    private int fullHeight;
    private int visibleHeight;
    private Activity activity;

    /**
     * This runs on every layout while attached; detach removes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    captureFullHeight();
                    updateLayoutHeight();
                }
            };

    public SoftInputResizer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Removes the listener before adding it, so calling attach twice does not register it twice.
     */
    public void attach() {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            if (layoutListener != null) {
                contentView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(layoutListener);
            }
            contentView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);
            contentLayoutParams = contentView.getLayoutParams();
        }
    }

    public void detach() {
        if (contentView != null) {
            contentView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(layoutListener);
        }
    }

    private void captureFullHeight() {
        // The full height is measured only when unset. It is reset to 0 when the keyboard hides,
        // so the next pass measures again.
        if (fullHeight == 0) {
            fullHeight = contentView.getMeasuredHeight();
            visibleHeight = computeVisibleHeight();
        }
    }

    private void updateLayoutHeight() {
        int computedHeight = computeVisibleHeight();
        if (computedHeight != visibleHeight) {
            // Treats the keyboard as shown when more than a quarter is hidden. With a full height
            // of 1600, a visible height of 1000 hides 600 (more than 400), so the height becomes
            // 1000. A visible height of 1500 hides only 100, so the height goes back to
            // MATCH_PARENT.
            if (fullHeight - computedHeight > fullHeight / 4) {// keyboard is shown
                contentLayoutParams.height = computedHeight;
            } else {// keyboard is gone
                contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fullHeight = 0;
            }
            visibleHeight = computedHeight;
            contentView.getParent().requestLayout();
        }
    }

    private int computeVisibleHeight() {
        Rect visibleRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.height();
    }
}
