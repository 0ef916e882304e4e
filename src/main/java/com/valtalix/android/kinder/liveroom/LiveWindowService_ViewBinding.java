/*
 * ButterKnife view binding: the constructor finds iv_close in the given view and stores it in
 * mCloseView, and unbind clears that field, throwing if it was already cleared.
 */
package com.valtalix.android.kinder.liveroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LiveWindowService_ViewBinding implements Unbinder {
    private LiveWindowService target;

    @UiThread
    public LiveWindowService_ViewBinding(LiveWindowService target, View source) {
        this.target = target;

        target.mCloseView = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveWindowService target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseView = null;
    }
}
