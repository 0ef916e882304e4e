/*
 * Binds the six views of LikeMeContentPresenter by id and clears them on unbind. The presenter's
 * d() uses all six without null checks, so every one must be present.
 */
package com.valtalix.android.kinder.message.recentlike.presenterV2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class LikeMeContentPresenter_ViewBinding implements Unbinder {
    private LikeMeContentPresenter target;

    @UiThread
    public LikeMeContentPresenter_ViewBinding(LikeMeContentPresenter target, View source) {
        this.target = target;

        // Each lookup is required: a missing id throws with the field name in the message. The
        // typed lookups also throw when the view class differs from the declared one.
        target.mRootView = Utils.findRequiredView(source, R.id.item_root, "field 'mRootView'");
        // The inner container is bound as a plain View. d() only uses its layout params, which it
        // casts to the FrameLayout kind.
        target.mInnerContainer = Utils.findRequiredView(source, R.id.inner_container, "field 'mInnerContainer'");
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", KwaiImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mNameBlurIv = Utils.findRequiredViewAsType(source, R.id.name_blur_iv, "field 'mNameBlurIv'", ImageView.class);
        target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'mLikeIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LikeMeContentPresenter target = this.target;
        // A second unbind throws here, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the presenter's references into the view tree.
        target.mRootView = null;
        target.mInnerContainer = null;
        target.mAvatarIv = null;
        target.mNameTv = null;
        target.mNameBlurIv = null;
        target.mLikeIv = null;
    }
}
