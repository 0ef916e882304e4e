/*
 * These are the calls RefreshLayout makes on its indicator. onPull's progress is the pull divided
 * by the trigger distance, so 1 or more means far enough to refresh.
 */
package com.valtalix.android.kinder.widget.refresh;

/**
 * The pull-to-refresh indicator's states: pulled (by how far and how much of the way to a
 * refresh), refreshing, finished, cancelled, hidden and back at rest.
 */
public interface RefreshStatus {
    void reset();

    void startRefresh();

    void finishRefresh();

    void cancelRefresh();

    void hideRefresh();

    void onPull(float pullDistance, float pullProgress);
}
