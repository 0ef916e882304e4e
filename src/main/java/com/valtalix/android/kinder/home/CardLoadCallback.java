/*
 * Callback contract through which a loader toggles loading state, reports progress and count,
 * refreshes, dismisses, and shows a message with a gravity.
 */
package com.valtalix.android.kinder.home;

public interface CardLoadCallback {

    void setLoading(boolean loading);

    int getCount();

    void setProgress(float progress);

    boolean isShowing();

    void dismiss();

    void refresh();

    void showMessage(String message, int gravity);
}
