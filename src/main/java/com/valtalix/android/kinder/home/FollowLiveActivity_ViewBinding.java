/*
 * Connects FollowLiveActivity's four @BindView fields to the views with matching ids inside a
 * source view, and sets them back to null on unbind.
 */
package com.valtalix.android.kinder.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class FollowLiveActivity_ViewBinding implements Unbinder {
    private FollowLiveActivity target;

    @UiThread
    public FollowLiveActivity_ViewBinding(FollowLiveActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequired helpers throw an IllegalStateException naming the field when
        // the id is missing or the view has the wrong type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.view_common_title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_live_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyView'", KinderEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowLiveActivity target = this.target;
        // unbind can run only once. A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the views.
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.emptyView = null;
    }
}
