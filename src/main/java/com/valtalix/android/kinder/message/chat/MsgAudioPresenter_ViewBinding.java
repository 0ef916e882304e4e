/*
 * Connects MsgAudioPresenter's four view fields to views found by id inside the source view, and
 * clears them on unbind so the presenter holds no views afterwards.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MsgAudioPresenter_ViewBinding implements Unbinder {
    private MsgAudioPresenter target;

    @UiThread
    public MsgAudioPresenter_ViewBinding(MsgAudioPresenter target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from the layout or
        // the view has the wrong type.
        target.audioBg = Utils.findRequiredViewAsType(source, R.id.iv_audio_bg, "field 'audioBg'", ImageView.class);
        target.audioTv = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'audioTv'", TextView.class);
        target.audioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'audioPlay'", ImageView.class);
        target.redDot = Utils.findRequiredView(source, R.id.view_red_dot, "field 'redDot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgAudioPresenter _target = target;
        // Clearing target first means a second unbind throws instead of running twice.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.audioBg = null;
        _target.audioTv = null;
        _target.audioPlay = null;
        _target.redDot = null;
    }
}
