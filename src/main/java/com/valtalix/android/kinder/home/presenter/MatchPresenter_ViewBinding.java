/*
 * Binds the views of a MatchPresenter to its package-private fields, using ButterKnife's Unbinder
 * pattern. The constructor looks up each id inside source and assigns the view; findRequiredView
 * fails at once if an id is absent, so a layout lacking any of these views cannot be bound. unbind
 * clears every assigned field and drops the target, and a second unbind throws. MatchPresenter's
 * own null checks on video views and mContainer guard against use after unbind.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.velbeno.plugin.media.player.CardVideoPlayerView;

public class MatchPresenter_ViewBinding implements Unbinder {
  private MatchPresenter target;

  @UiThread
  public MatchPresenter_ViewBinding(MatchPresenter target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.layout_match_success, "field 'mContainer'");
    target.mTitle = Utils.findRequiredView(source, R.id.tv_match_title, "field 'mTitle'");
    // The AsType variant also casts to the declared class and fails if the view found has another
    // type, such as a mDesc that is not a TextView.
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_match_desc, "field 'mDesc'", TextView.class);
    target.mImageMine = Utils.findRequiredViewAsType(source, R.id.iv_match_mine, "field 'mImageMine'", KwaiImageView.class);
    target.mImageOther = Utils.findRequiredViewAsType(source, R.id.iv_match_other, "field 'mImageOther'", KwaiImageView.class);
    target.mImageMineVideo = Utils.findRequiredViewAsType(source, R.id.video_match_mine, "field 'mImageMineVideo'", CardVideoPlayerView.class);
    target.mImageOtherVideo = Utils.findRequiredViewAsType(source, R.id.video_match_other, "field 'mImageOtherVideo'", CardVideoPlayerView.class);
    target.mHeartImg = Utils.findRequiredViewAsType(source, R.id.iv_match_heart, "field 'mHeartImg'", ImageView.class);
    target.mTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_match_time_tip, "field 'mTimeTip'", TextView.class);
    target.mLayoutSay = Utils.findRequiredView(source, R.id.ll_match_say, "field 'mLayoutSay'");
    target.mIconSay = Utils.findRequiredView(source, R.id.iv_match_say, "field 'mIconSay'");
    target.mBtnSay = Utils.findRequiredViewAsType(source, R.id.tv_match_say, "field 'mBtnSay'", TextView.class);
    target.mBtnSayMale = Utils.findRequiredViewAsType(source, R.id.tv_say_hello, "field 'mBtnSayMale'", TextView.class);
    target.mBtnContinue = Utils.findRequiredView(source, R.id.tv_match_continue, "field 'mBtnContinue'");
    target.mGoIm = Utils.findRequiredView(source, R.id.ll_match_say_go, "field 'mGoIm'");
    target.mCancelIm = Utils.findRequiredView(source, R.id.tv_match_say_no, "field 'mCancelIm'");
    target.mBtnShare = Utils.findRequiredView(source, R.id.tv_match_share, "field 'mBtnShare'");
    target.mImageLayout = Utils.findRequiredView(source, R.id.layout_image_match, "field 'mImageLayout'");
    target.mImageOtherFl = Utils.findRequiredView(source, R.id.fl_iv_match_other, "field 'mImageOtherFl'");
    target.mSuperIv = Utils.findRequiredView(source, R.id.iv_match_other_super, "field 'mSuperIv'");
    target.mImageMineFl = Utils.findRequiredView(source, R.id.fl_iv_match_mine, "field 'mImageMineFl'");
    target.mSuperMineIv = Utils.findRequiredView(source, R.id.iv_match_mine_super, "field 'mSuperMineIv'");
  }

  /**
   * Nulls each field set in the constructor so the presenter no longer holds the view tree.
   * Subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MatchPresenter target = this.target;
    // A null target means unbind already ran; a repeated call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the bindings count as cleared even if a later
    // line throws.
    this.target = null;

    target.mContainer = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mImageMine = null;
    target.mImageOther = null;
    target.mImageMineVideo = null;
    target.mImageOtherVideo = null;
    target.mHeartImg = null;
    target.mTimeTip = null;
    target.mLayoutSay = null;
    target.mIconSay = null;
    target.mBtnSay = null;
    target.mBtnSayMale = null;
    target.mBtnContinue = null;
    target.mGoIm = null;
    target.mCancelIm = null;
    target.mBtnShare = null;
    target.mImageLayout = null;
    target.mImageOtherFl = null;
    target.mSuperIv = null;
    target.mImageMineFl = null;
    target.mSuperMineIv = null;
  }
}
