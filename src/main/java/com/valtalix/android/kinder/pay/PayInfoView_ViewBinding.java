/*
 * Connects a PayInfoView to the child views of its layout and disconnects them later. The
 * constructor looks up each view by resource id in the source view and assigns it to the matching
 * field of the target. unbind clears the stored target reference first and then sets every bound
 * field back to null. The binding owns only the target reference and does not create or release
 * the views.
 */
package com.valtalix.android.kinder.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.viewpager.RViewPager;
import com.valtalix.android.kinder.login.widget.BtnLoadingView;
import com.valtalix.android.kinder.message.photo.SimpleCircleIndicator;

public class PayInfoView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view; set to null by unbind, and that null marks the binding as cleared.
   */
  private PayInfoView target;

  /**
   * Must run on the UI thread. Any missing id makes the lookup throw, and the quoted field
   * description goes into that exception's message.
   */
  @UiThread
  public PayInfoView_ViewBinding(PayInfoView target, View source) {
    this.target = target;

    // The plain lookup returns a View, which suits fields that need no specific type.
    target.mShadeBg = Utils.findRequiredView(source, R.id.view_shade, "field 'mShadeBg'");
    // The typed lookup also casts the result to the given class. If the view in the layout has a
    // different type, this fails at bind time, not later.
    target.mGradientBg = Utils.findRequiredViewAsType(source, R.id.view_gradient_bg, "field 'mGradientBg'", ImageView.class);
    target.mRightsPager = Utils.findRequiredViewAsType(source, R.id.vp_vip_rights, "field 'mRightsPager'", RViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_rights, "field 'mIndicator'", SimpleCircleIndicator.class);
    target.mPayRecycler = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'mPayRecycler'", RecyclerView.class);
    target.mWxBtn = Utils.findRequiredViewAsType(source, R.id.tv_wx_pay, "field 'mWxBtn'", BtnLoadingView.class);
    target.mAlipayBtn = Utils.findRequiredViewAsType(source, R.id.tv_alipay_pay, "field 'mAlipayBtn'", BtnLoadingView.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.tv_coin_balance, "field 'mBalanceTv'", TextView.class);
    target.mPolicyTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_policy, "field 'mPolicyTv'", TextView.class);
    target.mHelpTv = Utils.findRequiredViewAsType(source, R.id.tv_go_help, "field 'mHelpTv'", TextView.class);
    target.mHelpTvLayout = Utils.findRequiredView(source, R.id.fl_go_help, "field 'mHelpTvLayout'");
    target.mHelpingView = Utils.findRequiredView(source, R.id.help_loading_view, "field 'mHelpingView'");
    target.mGoTv = Utils.findRequiredViewAsType(source, R.id.tv_go_pay, "field 'mGoTv'", BtnLoadingView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel_pay, "field 'mCancelTv'", TextView.class);
    target.mCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_check_pay, "field 'mCheckTv'", TextView.class);
    target.mSuccessIv = Utils.findRequiredViewAsType(source, R.id.iv_pay_success, "field 'mSuccessIv'", ImageView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.ll_content_layout, "field 'mContentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayInfoView target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so the binding counts as released even
    // if a later step fails.
    this.target = null;

    // Setting each field to null lets the views be collected while the PayInfoView object itself
    // may still be referenced.
    target.mShadeBg = null;
    target.mGradientBg = null;
    target.mRightsPager = null;
    target.mIndicator = null;
    target.mPayRecycler = null;
    target.mWxBtn = null;
    target.mAlipayBtn = null;
    target.mBalanceTv = null;
    target.mPolicyTv = null;
    target.mHelpTv = null;
    target.mHelpTvLayout = null;
    target.mHelpingView = null;
    target.mGoTv = null;
    target.mCancelTv = null;
    target.mCheckTv = null;
    target.mSuccessIv = null;
    target.mContentLayout = null;
  }
}
