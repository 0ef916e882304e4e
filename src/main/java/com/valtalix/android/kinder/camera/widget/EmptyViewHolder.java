/*
 * Inflates an empty-state layout into the given container the first time show is called, then only
 * toggles its visibility. The retry listener is kept in a field so it can be set before or after
 * the view exists; show reapplies it to the retry view right after inflating.
 */
package com.valtalix.android.kinder.camera.widget;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The empty or failed state of a list: a view inflated into the list's container on first show,
 * with a retry button.
 */
public class EmptyViewHolder {

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final int mLayoutId;
    private final int mRetryId;
    private View mEmptyView;
    private View.OnClickListener mRetryListener;

    public EmptyViewHolder(Activity activity, ViewGroup container, @LayoutRes int layoutId, @IdRes int retryId) {
        mActivity = activity;
        mContainer = container;
        mLayoutId = layoutId;
        mRetryId = retryId;
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
        // Before the first show there is no view yet, so the listener is only stored and attached
        // later by show.
        View retry = mEmptyView == null ? null : mEmptyView.findViewById(mRetryId);
        if (retry != null) {
            retry.setOnClickListener(listener);
        }
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        setOnRetryListener(listener);
    }

    public void show() {
        if (mEmptyView == null) {
            // Inflated with attachToRoot false so it gets the container's layout params, then
            // added by hand.
            mEmptyView = LayoutInflater.from(mActivity).inflate(mLayoutId, mContainer, false);
            mContainer.addView(mEmptyView);
            setOnRetryListener(mRetryListener);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mEmptyView != null) {
            // GONE rather than INVISIBLE, so the hidden view takes no space in the container.
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
