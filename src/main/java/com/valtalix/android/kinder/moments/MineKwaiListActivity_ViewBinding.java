/*
 * Assigns MineKwaiListActivity's view fields from the given root view by resource id, and the
 * required lookups fail if a view is absent or has the wrong type. unbind clears these fields
 * again and may be called once only.
 */
package com.valtalix.android.kinder.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class MineKwaiListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
     */
    private MineKwaiListActivity target;

    @UiThread
    public MineKwaiListActivity_ViewBinding(MineKwaiListActivity target, View source) {
        this.target = target;

        target.mBackBtn = Utils.findRequiredView(source, R.id.nav_back_btn, "field 'mBackBtn'");
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.nav_name, "field 'mTitleName'", TextView.class);
        target.mTitleDesc = Utils.findRequiredViewAsType(source, R.id.nav_moment_desc, "field 'mTitleDesc'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_kwai_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyView'", KinderEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineKwaiListActivity target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackBtn = null;
        target.mTitleName = null;
        target.mTitleDesc = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.emptyView = null;
    }
}
