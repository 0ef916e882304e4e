/*
 * Wires LikeMeUserActivity's view fields to views found by id under a source view, and routes
 * clicks on the unlock text view to the activity's clickUnlockUser. The constructor runs on the UI
 * thread. unbind later clears every field and detaches the click listener, and it may run only
 * once per binding.
 */
package com.valtalix.android.kinder.message.recentlike;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class LikeMeUserActivity_ViewBinding implements Unbinder {
    private LikeMeUserActivity target;
    /**
     * The view is kept here, apart from the activity field, so that unbind can still detach its
     * click listener after target.mUnlockTv has been set to null.
     */
    private View unlockUserView;

    @UiThread
    public LikeMeUserActivity_ViewBinding(LikeMeUserActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mRootView'", ViewGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The view is found once and used for both the typed field and the click listener. The
        // description names both uses, so the error raised when R.id.unlock_user_tv is missing
        // mentions both.
        View unlockUserTv = Utils.findRequiredView(source, R.id.unlock_user_tv, "field 'mUnlockTv' and method 'clickUnlockUser'");
        target.mUnlockTv = Utils.castView(unlockUserTv, R.id.unlock_user_tv, "field 'mUnlockTv'", TextView.class);
        this.unlockUserView = unlockUserTv;
        // The debouncing listener drops a repeat click that arrives before the first one has been
        // handled, so a quick double tap does not call clickUnlockUser twice.
        unlockUserTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickUnlockUser();
            }
        });
        target.mFloatCardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'mFloatCardContainer'", FrameLayout.class);
        target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContainer'", KinderEmptyView.class);
        target.mBoostTip = Utils.findRequiredView(source, R.id.tv_boost_tip, "field 'mBoostTip'");
        target.mBoostBtn = Utils.findRequiredView(source, R.id.iv_boost, "field 'mBoostBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LikeMeUserActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleBar = null;
        target.mRootView = null;
        target.mRecyclerView = null;
        target.mUnlockTv = null;
        target.mFloatCardContainer = null;
        target.mEmptyContainer = null;
        target.mBoostTip = null;
        target.mBoostBtn = null;
        this.unlockUserView.setOnClickListener(null);
        this.unlockUserView = null;
    }
}
