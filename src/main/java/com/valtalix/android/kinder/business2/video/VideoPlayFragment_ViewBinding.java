/*
 * Connects VideoPlayFragment to its layout: it looks up each bound view by id, stores it in the
 * matching field, and routes back-button clicks to back(). unbind clears those fields and the
 * click listener again.
 */
package com.valtalix.android.kinder.business2.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
    private VideoPlayFragment target;

    /**
     * Kept so unbind can detach the click listener from the back button.
     */
    private View view2131755781;

    @UiThread
    public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, naming the field in its
        // message.
        target.mShadeView = Utils.findRequiredView(source, R.id.view_mask_shade, "field 'mShadeView'");
        target.mTextureContainer = Utils.findRequiredView(source, R.id.texture_view_frame, "field 'mTextureContainer'");
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'back'");
        // castView also checks that the view is an ImageView.
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        view2131755781 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mVideoGuideContainer = Utils.findRequiredView(source, R.id.video_guide_container, "field 'mVideoGuideContainer'");
        target.mAvatarContainer = Utils.findRequiredView(source, R.id.avatar_container, "field 'mAvatarContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShadeView = null;
        target.mTextureContainer = null;
        target.mBackIv = null;
        target.mVideoGuideContainer = null;
        target.mAvatarContainer = null;

        view2131755781.setOnClickListener(null);
        view2131755781 = null;
    }
}
