/*
 * Callbacks a square list and its items use for retry, clicks, dislikes, list position and source
 * type.
 */
package com.valtalix.android.kinder.home.square;

import android.view.View;

import com.valtalix.android.kinder.model.Moment;

public interface SquareItemListener {
    void onRetry();

    void onMomentClick(Moment moment);

    void onMomentViewClick(Moment moment, View view);

    int getListPosition();

    void onMomentDislike(Moment moment);

    int getSourceType();
}
