/*
 * Binds LiveFragment's failure and loading views from the source view, on top of what the base
 * binding sets up. unbind clears both fields and then lets the base class release its own
 * bindings. A second unbind throws IllegalStateException.
 */
package com.valtalix.android.kinder.home.live;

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
        super(target, source);
        this.target = target;

        // Binding throws if either id is missing from the layout. The failure view must also be a
        // LoadingFailView.
        target.mFailView = Utils.findRequiredViewAsType(source, R.id.loading_fail_view, "field 'mFailView'", LoadingFailView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        LiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFailView = null;
        target.mLoadingView = null;

        // The base unbind runs last, after this class has dropped its own target, so each level
        // clears only its own fields.
        super.unbind();
    }
}
