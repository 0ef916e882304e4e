/*
 * Refresh indicator that pairs a ShootRefreshView with a text view and passes reset, start,
 * finish, cancel and hide calls to the ShootRefreshView. While pulling, the text fades in with
 * progress and the shooter stays invisible until progress reaches 1, after which it becomes
 * visible. SVDetailRefreshView.canRefresh reads that visibility through isIndicatorVisible.
 * startRefresh fades the text out over 150ms. The children are found in onFinishInflate, so the
 * view must be inflated from a layout containing both ids.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.refresh.RefreshStatus;
import com.valtalix.android.kinder.widget.refresh.ShootRefreshView;

public class SVDetailShootRefreshView extends LinearLayout implements RefreshStatus {
    private ShootRefreshView refreshView;
    private View refreshText;
    private boolean refreshing;

    public SVDetailShootRefreshView(Context context) {
        super(context);
    }

    public SVDetailShootRefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups depend on the inflated layout, and every other method here uses
        // refreshView.
        refreshView = findViewById(R.id.slide_play_refresh_view);
        refreshText = findViewById(R.id.slide_play_refresh_text);
    }

    @Override
    public void reset() {
        refreshing = false;
        refreshView.reset();
    }

    @Override
    public void startRefresh() {
        refreshing = true;
        refreshView.startRefresh();
        try {
            // Fades from the text's current alpha to 0 over 150ms, so a partly visible text does
            // not jump to opaque first.
            ObjectAnimator animator = ObjectAnimator.ofFloat(refreshText, "alpha",
                    new float[]{refreshText.getAlpha(), 0.0f});
            animator.setDuration(150);
            animator.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishRefresh() {
        refreshView.finishRefresh();
    }

    @Override
    public void cancelRefresh() {
        refreshView.cancelRefresh();
    }

    @Override
    public void hideRefresh() {
        refreshView.hideRefresh();
    }

    @Override
    public void onPull(float pullDistance, float pullProgress) {
        Log.d("refresh", "pullDistance:" + pullDistance + ";pullProgress:" + pullProgress);

        // Progress 0.4 gives text alpha 0.4 with the shooter invisible. Progress 1.2 gives alpha 1
        // with the shooter visible.
        if (pullProgress < 1.0f) {
            refreshText.setAlpha(pullProgress / 1.0f);
            if (refreshView.getVisibility() != INVISIBLE) {
                refreshView.setVisibility(INVISIBLE);
            }
        } else {
            refreshText.setAlpha(1);
            if (refreshView.getVisibility() != VISIBLE) {
                refreshView.setVisibility(VISIBLE);
            }
        }
        // The shooter gets progress shifted by −1, so it sees negative values before the
        // threshold. For example, 0.4 becomes −0.6 and 1.2 becomes 0.2.
        refreshView.onPull(pullDistance, pullProgress - 1.0f);
    }

    /**
     * True only after a pull has reached progress 1, and it stays true until a later pull drops
     * below 1.
     */
    public boolean isIndicatorVisible() {
        return refreshView.getVisibility() == VISIBLE;
    }
}
