/*
 * Attaches the two views that OnlinePresenter needs from a root view and clears them again in
 * unbind.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class OnlinePresenter_ViewBinding implements Unbinder {
    private OnlinePresenter target;

    @UiThread
    public OnlinePresenter_ViewBinding(OnlinePresenter target, View source) {
        this.target = target;

        // Both lookups are required, so a layout without either id fails here at bind time rather
        // than later in the presenter.
        target.mStub = Utils.findRequiredViewAsType(source, R.id.stub_online, "field 'mStub'", ViewStub.class);
        target.upShadeView = Utils.findRequiredView(source, R.id.view_item_shade_up, "field 'upShadeView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlinePresenter target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStub = null;
        target.upShadeView = null;
    }
}
