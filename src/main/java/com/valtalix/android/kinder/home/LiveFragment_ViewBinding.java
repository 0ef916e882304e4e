/*
 * Binds LiveFragment's fail view and loading view on top of the bindings made by
 * BaseRefreshFragment_ViewBinding, and releases both on unbind.
 */
package com.valtalix.android.kinder.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment_ViewBinding;
import com.valtalix.android.kinder.home.widget.LoadingFailView;

public class LiveFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private LiveFragment target;

    @UiThread
    public LiveFragment_ViewBinding(LiveFragment target, View source) {
        // The base class binds its own fields first. The required lookups below throw if an id is
        // missing.
        super(target, source);
        this.target = target;

        target.mFailView = Utils.findRequiredViewAsType(source, R.id.loading_fail_view, "field 'mFailView'", LoadingFailView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        LiveFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFailView = null;
        target.mLoadingView = null;

        // Clears this class's fields before the base class releases its own bindings.
        super.unbind();
    }
}
