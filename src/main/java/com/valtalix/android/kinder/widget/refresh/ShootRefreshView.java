/*
 * Shows pull progress as opacity and relies on the indeterminate spinner to turn whenever it is
 * visible. Every state except startRefresh leaves it transparent or invisible.
 */
package com.valtalix.android.kinder.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The default pull-to-refresh indicator: a spinner that fades in as the content is pulled and
 * spins while the refresh runs.
 */
public class ShootRefreshView extends ProgressBar implements RefreshStatus {

    public ShootRefreshView(Context context) {
        this(context, null);
    }

    public ShootRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indeterminate mode keeps the spinner turning with no progress value to set.
        setIndeterminate(true);
    }

    @Override
    public void reset() {
        setAlpha(0f);
    }

    @Override
    public void startRefresh() {
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    @Override
    public void finishRefresh() {
        setAlpha(0f);
    }

    @Override
    public void cancelRefresh() {
        setAlpha(0f);
    }

    @Override
    public void hideRefresh() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void onPull(float pullDistance, float pullProgress) {
        setVisibility(VISIBLE);
        // Progress 0.5 gives half opacity, and anything past the trigger is clamped to fully
        // opaque.
        setAlpha(Math.min(1f, pullProgress));
    }
}
