/*
 * Binds the edit and flower ImageViews from a source view into a BaseCardView and clears them
 * again on unbind.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class BaseCardView_ViewBinding implements Unbinder {

    private BaseCardView target;

    @UiThread
    public BaseCardView_ViewBinding(BaseCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if either view is missing or of the wrong type, so a card
        // layout must contain both ids.
        target.mCardBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_edit, "field 'mCardBtn'", ImageView.class);
        target.mFlowerBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_flower, "field 'mFlowerBtn'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseCardView target = this.target;
        // The target is nulled on first unbind, so a second call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardBtn = null;
        target.mFlowerBtn = null;
    }
}
