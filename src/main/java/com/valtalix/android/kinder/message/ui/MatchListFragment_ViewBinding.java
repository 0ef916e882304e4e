/*
 * Fills the fragment's list and empty-view fields from the inflated layout and nulls them again on
 * unbind.
 */
package com.valtalix.android.kinder.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class MatchListFragment_ViewBinding implements Unbinder {

    private MatchListFragment target;

    @UiThread
    public MatchListFragment_ViewBinding(MatchListFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyView'", KinderEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchListFragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.emptyView = null;
    }

}
