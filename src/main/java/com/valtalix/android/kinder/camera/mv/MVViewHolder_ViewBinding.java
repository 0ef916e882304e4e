/*
 * Connects MVViewHolder's seven view fields to views found by id in the item layout, checking the
 * cover, title, label and loading views against their expected classes, and clears them all on
 * unbind.
 */
package com.valtalix.android.kinder.camera.mv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class MVViewHolder_ViewBinding implements Unbinder {
    private MVViewHolder target;

    @UiThread
    public MVViewHolder_ViewBinding(MVViewHolder target, View source) {
        this.target = target;

        // Each lookup is required; a missing id, or for the typed lookups a view of another class,
        // fails here rather than leaving a null or mistyped field.
        target.mRoot = Utils.findRequiredView(source, R.id.item_root, "field 'mRoot'");
        target.mMvCoverIV = Utils.findRequiredViewAsType(source, R.id.iv_mv_cover, "field 'mMvCoverIV'", SimpleDraweeView.class);
        target.mMvTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_mv_title, "field 'mMvTitleTV'", TextView.class);
        target.mMvLabelIV = Utils.findRequiredViewAsType(source, R.id.iv_mv_label, "field 'mMvLabelIV'", ImageView.class);
        target.mMvLoadingIV = Utils.findRequiredViewAsType(source, R.id.iv_mv_loading_view, "field 'mMvLoadingIV'", ImageView.class);
        target.mDownloadView = Utils.findRequiredView(source, R.id.iv_mv_download, "field 'mDownloadView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.iv_mv_empty, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MVViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the fields so unbind works only once; a repeat call hits the
        // check above.
        this.target = null;

        // Fields are nulled so the holder keeps no reference to the item's views after unbinding.
        target.mRoot = null;
        target.mMvCoverIV = null;
        target.mMvTitleTV = null;
        target.mMvLabelIV = null;
        target.mMvLoadingIV = null;
        target.mDownloadView = null;
        target.mEmptyView = null;
    }
}
