/*
 * Fills the view fields of a SquareDetailActivity from an inflated root view and releases them
 * again on unbind. The constructor resolves each field by resource id. Some fields receive a plain
 * View, others are checked and cast to a specific widget class, including the app's own image,
 * Lottie and age views. unbind() nulls the same fields in the same set; it is valid exactly once,
 * and calling it again throws.
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class SquareDetailActivity_ViewBinding implements Unbinder {
  /**
   * Target activity whose fields this binding owns; null means the fields have already been
   * released.
   */
  private SquareDetailActivity target;

  @UiThread
  public SquareDetailActivity_ViewBinding(SquareDetailActivity target, View source) {
    this.target = target;

    // Typed lookup: the view at fl_images_layout must be a FrameLayout, else an exception names
    // mPicLayout.
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.fl_images_layout, "field 'mPicLayout'", FrameLayout.class);
    // Untyped lookup stores a plain View, so any view class at iv_back is accepted.
    target.mBackIv = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackIv'");
    target.mCmtView = Utils.findRequiredView(source, R.id.tv_cmt_view, "field 'mCmtView'");
    target.mQuickCmt = Utils.findRequiredViewAsType(source, R.id.rv_quick_cmt, "field 'mQuickCmt'", RecyclerView.class);
    target.mMusicLayout = Utils.findRequiredView(source, R.id.fl_music_layout, "field 'mMusicLayout'");
    // Cast to KwaiImageView, so the layout must use that class, not a plain ImageView, for the
    // music cover.
    target.mMusicCover = Utils.findRequiredViewAsType(source, R.id.iv_music_cover, "field 'mMusicCover'", KwaiImageView.class);
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mMusicTitle'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.rl_content_layout, "field 'mContentLayout'");
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mAvatarIv'", KwaiImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mNameTv'", TextView.class);
    // Only presence is checked for vip_label; its class is not constrained.
    target.mVipView = Utils.findRequiredView(source, R.id.vip_label, "field 'mVipView'");
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mFollowTv'", TextView.class);
    target.mFollowIv = Utils.findRequiredViewAsType(source, R.id.iv_followed, "field 'mFollowIv'", ImageView.class);
    // The age field is bound to UserAgeView rather than a TextView despite its name.
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.view_age, "field 'mAgeTv'", UserAgeView.class);
    target.mFriendTv = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'mFriendTv'", TextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mMoreTv'", TextView.class);
    target.mCmtTv = Utils.findRequiredViewAsType(source, R.id.tv_cmt, "field 'mCmtTv'", TextView.class);
    target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mLikeTv'", TextView.class);
    target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mLikeIv'", ImageView.class);
    // Requires FixLottieView specifically for the like animation; a stock animation view at this
    // id would fail the cast.
    target.mLikeLottie = Utils.findRequiredViewAsType(source, R.id.like_lottie, "field 'mLikeLottie'", FixLottieView.class);
    target.mLikeHeart = Utils.findRequiredViewAsType(source, R.id.iv_like_heart_anim, "field 'mLikeHeart'", ImageView.class);
    // Lookups run in order, so a missing id here still leaves all earlier fields assigned when the
    // exception escapes.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareDetailActivity target = this.target;
    // A second unbind call ends here with an exception instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means a later unbind always hits the guard above.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added to one list but not the
    // other would leak or stay stale.
    target.mPicLayout = null;
    target.mBackIv = null;
    target.mCmtView = null;
    target.mQuickCmt = null;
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
    target.mAgeTv = null;
    target.mFriendTv = null;
    target.mMoreTv = null;
    target.mCmtTv = null;
    target.mLikeTv = null;
    target.mLikeIv = null;
    target.mLikeLottie = null;
    target.mLikeHeart = null;
    // After this, the activity holds no references into the released view tree.
    target.mLoadingView = null;
  }
}
