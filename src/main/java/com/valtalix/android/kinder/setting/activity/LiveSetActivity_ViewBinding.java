/*
 * Connects LiveSetActivity's two annotated view fields to views in its layout and clears them
 * again. The constructor assigns each field from a required typed lookup, which throws if the id
 * is missing or the view has the wrong type. unbind nulls both fields and throws if the bindings
 * were already cleared.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingMessageItemView;

public class LiveSetActivity_ViewBinding implements Unbinder {
    private LiveSetActivity target;

    @UiThread
    public LiveSetActivity_ViewBinding(LiveSetActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mFloatItemView = Utils.findRequiredViewAsType(source, R.id.siv_set_float, "field 'mFloatItemView'", SettingMessageItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mFloatItemView = null;
    }
}
