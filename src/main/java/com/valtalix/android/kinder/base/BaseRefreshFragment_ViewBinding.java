/*
 * The constructor looks up three views in source and writes them into the fragment's public
 * fields. unbind nulls them again and may run only once per binding.
 */
package com.valtalix.android.kinder.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.refresh.RefreshLayout;

/**
 * Binds the pull-to-refresh frame and the list of a BaseRefreshFragment; the subclasses'
 * bindings run after it.
 */
public class BaseRefreshFragment_ViewBinding implements Unbinder {
    private BaseRefreshFragment target;

    @UiThread
    public BaseRefreshFragment_ViewBinding(BaseRefreshFragment target, View source) {
        this.target = target;
        // Optional lookups leave the field null when the layout has no such id, instead of
        // failing.
        target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mLineView = Utils.findOptionalViewAsType(source, R.id.view_top_line, "field 'mLineView'", View.class);
    }

    /**
     * A subclass's unbind has to call this one, so the base fields are cleared too.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseRefreshFragment target = this.target;
        // A second unbind throws, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.mLineView = null;
    }
}
