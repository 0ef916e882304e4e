/*
 * Ties each tip to its layout and to whether the list is hidden while it shows; createTips builds
 * a TipsHolder from both. Only LOADING leaves the list visible.
 */
package com.valtalix.android.kinder.widget.tips;

import android.content.Context;

import com.valtalix.android.kinder.R;

/**
 * The tips a list shows over itself: while it loads, when it is empty, and when loading failed
 * (with a panel to tap to retry). The empty and failed tips take the list's place.
 */
public enum TipsType {
    LOADING(R.layout.tips_loading, false),
    EMPTY(R.layout.tips_empty, true),
    /**
     * Uses message_tab_tips_empty in place of tips_empty, and also hides the list.
     */
    EMPTY_MESSAGE(R.layout.message_tab_tips_empty, true),
    LOADING_FAILED(R.layout.tips_loading_failed, true);

    private final int layoutId;
    private final boolean hideTarget;

    TipsType(int layoutId, boolean hideTarget) {
        this.layoutId = layoutId;
        this.hideTarget = hideTarget;
    }

    public TipsHolder createTips(Context context) {
        return new TipsHolder(context, layoutId, hideTarget);
    }
}
