/*
 * Binds the views of an SVDetailFragment layout into its fields and later clears them. The
 * constructor looks up each view id under the given root view and stores the view in the matching
 * fragment field, cast to that field's type where one is given. unbind nulls the same twenty
 * fields. The binder holds its target only between the constructor and the first unbind, so unbind
 * works once per binding.
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.FixLottieView;
import com.valtalix.android.kinder.widget.UserAgeView;

public class SVDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is what marks the binding as
   * cleared.
   */
  private SVDetailFragment target;

  /**
   * Every lookup is required: ButterKnife's Utils throws if an id is missing from the source view
   * or the view has the wrong type, and the quoted description names the field in that error.
   * Calling this before the layout is inflated therefore fails instead of leaving null fields.
   */
  @UiThread
  public SVDetailFragment_ViewBinding(SVDetailFragment target, View source) {
    this.target = target;

    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.fl_images_layout, "field 'mPicLayout'", FrameLayout.class);
    // mMusicLayout, mContentLayout and mVipView are bound as plain View with no type check, so any
    // view type under these ids is accepted.
    target.mMusicLayout = Utils.findRequiredView(source, R.id.fl_music_layout, "field 'mMusicLayout'");
    target.mMusicCover = Utils.findRequiredViewAsType(source, R.id.iv_music_cover, "field 'mMusicCover'", KwaiImageView.class);
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mMusicTitle'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.rl_content_layout, "field 'mContentLayout'");
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mAvatarIv'", KwaiImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mNameTv'", TextView.class);
    target.mVipView = Utils.findRequiredView(source, R.id.vip_label, "field 'mVipView'");
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mFollowTv'", TextView.class);
    target.mFollowIv = Utils.findRequiredViewAsType(source, R.id.iv_followed, "field 'mFollowIv'", ImageView.class);
    target.mAgeView = Utils.findRequiredViewAsType(source, R.id.view_age, "field 'mAgeView'", UserAgeView.class);
    target.mFriendTv = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'mFriendTv'", TextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mMoreTv'", TextView.class);
    target.mCmtTv = Utils.findRequiredViewAsType(source, R.id.tv_cmt, "field 'mCmtTv'", TextView.class);
    target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mLikeTv'", TextView.class);
    target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mLikeIv'", ImageView.class);
    target.mLikeLottie = Utils.findRequiredViewAsType(source, R.id.like_lottie, "field 'mLikeLottie'", FixLottieView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.music_info, "field 'infoView'", TextView.class);
  }

  /**
   * The target is detached from the binder before its fields are cleared, so a second unbind hits
   * the exception rather than clearing twice. After this the fragment must not use any of these
   * view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    SVDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicLayout = null;
    target.mMusicLayout = null;
    target.mMusicCover = null;
    target.mMusicTitle = null;
    target.mContentLayout = null;
    target.mDescTv = null;
    target.mContentTv = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mVipView = null;
    target.mFollowTv = null;
    target.mFollowIv = null;
    target.mAgeView = null;
    target.mFriendTv = null;
    target.mMoreTv = null;
    target.mCmtTv = null;
    target.mLikeTv = null;
    target.mLikeIv = null;
    target.mLikeLottie = null;
    target.infoView = null;
  }
}
