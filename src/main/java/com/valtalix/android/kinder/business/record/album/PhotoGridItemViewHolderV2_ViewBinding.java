/*
 * Fills the view fields of a PhotoGridItemViewHolderV2 and clears them on unbind. Preview, preview
 * wrapper, select wrapper and disable mask are required lookups that fail construction if their
 * ids are missing. Select button, label and video marker use optional lookups that leave the field
 * null instead, matching the @Nullable fields in the holder.
 */
package com.valtalix.android.kinder.business.record.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class PhotoGridItemViewHolderV2_ViewBinding implements Unbinder {

    private PhotoGridItemViewHolderV2 target;

    @UiThread
    public PhotoGridItemViewHolderV2_ViewBinding(PhotoGridItemViewHolderV2 target, View source) {
        this.target = target;

        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", KwaiImageView.class);
        target.mPreviewWrapper = Utils.findRequiredView(source, R.id.preview_wrapper, "field 'mPreviewWrapper'");
        // An optional lookup lets the same holder bind layouts that omit this button; the field is
        // simply left null.
        target.mSelectBtn = Utils.findOptionalViewAsType(source, R.id.select_btn, "field 'mSelectBtn'", Button.class);
        target.mSelectWrapper = Utils.findRequiredView(source, R.id.select_wrapper, "field 'mSelectWrapper'");
        target.mDisableMask = Utils.findRequiredView(source, R.id.disable_mask, "field 'mDisableMask'");
        target.label = Utils.findOptionalViewAsType(source, R.id.label, "field 'label'", TextView.class);
        target.videoMarker = Utils.findOptionalViewAsType(source, R.id.video_marker, "field 'videoMarker'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PhotoGridItemViewHolderV2 target = this.target;
        // Throws on a second unbind, since target is cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPreview = null;
        target.mPreviewWrapper = null;
        target.mSelectBtn = null;
        target.mSelectWrapper = null;
        target.mDisableMask = null;
        target.label = null;
        target.videoMarker = null;
    }
}
