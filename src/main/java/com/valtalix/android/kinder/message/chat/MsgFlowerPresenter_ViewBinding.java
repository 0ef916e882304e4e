/*
 * Binds MsgFlowerPresenter's single view field by id and clears it on unbind; a second unbind
 * throws.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MsgFlowerPresenter_ViewBinding implements Unbinder {
    private MsgFlowerPresenter target;

    @UiThread
    public MsgFlowerPresenter_ViewBinding(MsgFlowerPresenter target, View source) {
        this.target = target;

        target.flowerLayout = Utils.findRequiredView(source, R.id.fl_flower, "field 'flowerLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFlowerPresenter _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.flowerLayout = null;
    }
}
