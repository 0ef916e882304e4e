/*
 * Fills the four view fields of an AlbumDirItemViewHolder from its item view and nulls them on
 * unbind. All four lookups are required, so an item layout missing any of the ids fails while the
 * holder is being constructed, not later when the adapter touches a null field.
 */
package com.valtalix.android.kinder.business.record.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class AlbumDirItemViewHolder_ViewBinding implements Unbinder {

    private AlbumDirItemViewHolder target;

    @UiThread
    public AlbumDirItemViewHolder_ViewBinding(AlbumDirItemViewHolder target, View source) {
        this.target = target;

        target.mPreview = Utils.findRequiredViewAsType(source, R.id.dir_preview, "field 'mPreview'", KwaiImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.dir_name, "field 'nameTv'", TextView.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.dir_num, "field 'numTv'", TextView.class);
        target.selectView = Utils.findRequiredView(source, R.id.dir_select_icon, "field 'selectView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AlbumDirItemViewHolder target = this.target;
        // target is cleared after the first unbind, so a repeated call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPreview = null;
        target.nameTv = null;
        target.numTv = null;
        target.selectView = null;
    }
}
