/*
 * Resolves the thirteen subviews of ProfileHeaderView by id and assigns them to its fields.
 * ButterKnife.bind(this, this) in initView creates this binding, so the header is both the target
 * and the view searched. The lookups run in field order, and any missing id or mismatched type
 * throws IllegalStateException before later fields are set. unbind nulls every one of those fields
 * and drops the target, so a later unbind throws instead of running twice.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.UserAgeView;

public class ProfileHeaderView_ViewBinding implements Unbinder {
  private ProfileHeaderView target;

  @UiThread
  public ProfileHeaderView_ViewBinding(ProfileHeaderView target, View source) {
    this.target = target;

    // Typed lookups cast the found view to the field's class and fail with the quoted field name
    // when the type does not match.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mAvatar'", KwaiImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mNameTv'", TextView.class);
    target.mAgeLayout = Utils.findRequiredViewAsType(source, R.id.view_age, "field 'mAgeLayout'", UserAgeView.class);
    // Fields declared as plain View are looked up without a type check.
    target.mVipIcon = Utils.findRequiredView(source, R.id.vip_label, "field 'mVipIcon'");
    target.mImgNumView = Utils.findRequiredView(source, R.id.ll_image_num, "field 'mImgNumView'");
    target.mImgNumTv = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'mImgNumTv'", TextView.class);
    target.mHeaderBtnLayout = Utils.findRequiredView(source, R.id.ll_header_btn, "field 'mHeaderBtnLayout'");
    target.mHeaderIcon = Utils.findRequiredView(source, R.id.view_header_icon, "field 'mHeaderIcon'");
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_btn, "field 'mHeaderBtn'", TextView.class);
    target.mOrgNameTv = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mOrgNameTv'", TextView.class);
    target.mIntroTv = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroTv'", TextView.class);
    // The tag list must be a RecyclerView, because initView sets its layout manager and adapter
    // right after binding.
    target.mTagsRv = Utils.findRequiredViewAsType(source, R.id.layout_person_tags, "field 'mTagsRv'", RecyclerView.class);
    target.mMCntTv = Utils.findRequiredViewAsType(source, R.id.tv_moments_cnt, "field 'mMCntTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileHeaderView target = this.target;
    // Clearing the target first makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNameTv = null;
    target.mAgeLayout = null;
    target.mVipIcon = null;
    target.mImgNumView = null;
    target.mImgNumTv = null;
    target.mHeaderBtnLayout = null;
    target.mHeaderIcon = null;
    target.mHeaderBtn = null;
    target.mOrgNameTv = null;
    target.mIntroTv = null;
    target.mTagsRv = null;
    target.mMCntTv = null;
  }
}
