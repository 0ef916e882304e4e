/*
 * Connects MVNullViewHolder's three view fields to views found by id in the item layout, and
 * clears them again on unbind.
 */
package com.valtalix.android.kinder.camera.mv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MVNullViewHolder_ViewBinding implements Unbinder {
    private MVNullViewHolder target;

    @UiThread
    public MVNullViewHolder_ViewBinding(MVNullViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without the id fails here instead of leaving a null
        // field.
        target.mRoot = Utils.findRequiredView(source, R.id.item_root, "field 'mRoot'");
        target.mMvTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_mv_title, "field 'mMvTitleTV'", TextView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.iv_mv_empty, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MVNullViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the fields so unbind works only once; a repeat call hits the
        // check above.
        this.target = null;

        target.mRoot = null;
        target.mMvTitleTV = null;
        target.mEmptyView = null;
    }
}
