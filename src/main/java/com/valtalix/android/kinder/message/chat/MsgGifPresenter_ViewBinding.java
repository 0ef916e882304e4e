/*
 * Binds MsgGifPresenter's draweeView to the gif_image view of the source, failing with an error
 * naming the field if it is missing or is not a SimpleDraweeView, and clears it on unbind, where a
 * second call throws.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class MsgGifPresenter_ViewBinding implements Unbinder {
    private MsgGifPresenter target;

    @UiThread
    public MsgGifPresenter_ViewBinding(MsgGifPresenter target, View source) {
        this.target = target;

        target.draweeView = Utils.findRequiredViewAsType(source, R.id.gif_image, "field 'draweeView'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgGifPresenter _target = target;
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.draweeView = null;
    }
}
