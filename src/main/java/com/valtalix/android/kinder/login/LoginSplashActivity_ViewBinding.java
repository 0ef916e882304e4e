/*
 * Binds LoginSplashActivity's views with ButterKnife helpers. The constructor looks up each view
 * by id in source, stores it in a field of target and attaches debounced click listeners to six
 * views that forward to target's methods. unbind undoes this by nulling target's fields and
 * removing those listeners. It must be called at most once.
 */
package com.valtalix.android.kinder.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LoginSplashActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and acts as the marker that makes a second call fail.
   */
  private LoginSplashActivity target;

  /**
   * This and the five view fields below are kept only so that unbind can remove their click
   * listeners.
   */
  private View viewUserPolicyCb;

  private View viewLoginEnterPhone;

  private View viewLoginEnterWx;

  private View viewQuestionTv;

  private View viewEnterPhone;

  private View viewEnterWx;

  @UiThread
  public LoginSplashActivity_ViewBinding(final LoginSplashActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is absent from source, and the message names the
    // field, so the layout must contain every id bound here.
    target.mUserProlicyTv = Utils.findRequiredViewAsType(source, R.id.user_prolicy_tv, "field 'mUserProlicyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_prolicy_cb, "field 'mUserProlicyCb' and method 'onClickUserPolicy'");
    target.mUserProlicyCb = Utils.castView(view, R.id.user_prolicy_cb, "field 'mUserProlicyCb'", CheckBox.class);
    viewUserPolicyCb = view;
    // DebouncingOnClickListener ignores repeat taps that come before it re-enables itself, so a
    // rapid double tap calls onClickUserPolicy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserPolicy();
      }
    });
    target.mGuidePager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'mGuidePager'", ViewPager.class);
    target.mDot1 = Utils.findRequiredView(source, R.id.guide_dot1, "field 'mDot1'");
    target.mDot2 = Utils.findRequiredView(source, R.id.guide_dot2, "field 'mDot2'");
    target.mDot3 = Utils.findRequiredView(source, R.id.guide_dot3, "field 'mDot3'");
    target.mDotLayout = Utils.findRequiredView(source, R.id.ll_guide_dot, "field 'mDotLayout'");
    // Two views start phone login, login_enter_phone here and fl_enter_phone below, and two more
    // start startLoginByWX.
    view = Utils.findRequiredView(source, R.id.login_enter_phone, "field 'mPhoneTv' and method 'startLoginByPhone'");
    target.mPhoneTv = Utils.castView(view, R.id.login_enter_phone, "field 'mPhoneTv'", TextView.class);
    viewLoginEnterPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLoginByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_enter_wx, "field 'mWxBtn' and method 'startLoginByWX'");
    target.mWxBtn = Utils.castView(view, R.id.login_enter_wx, "field 'mWxBtn'", TextView.class);
    viewLoginEnterWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLoginByWX();
      }
    });
    target.mWxEntrySpace = Utils.findRequiredView(source, R.id.view_enter_wx, "field 'mWxEntrySpace'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mChangeView = Utils.findRequiredView(source, R.id.tv_change, "field 'mChangeView'");
    view = Utils.findRequiredView(source, R.id.question_tv, "field 'mQuestionTv' and method 'question'");
    target.mQuestionTv = Utils.castView(view, R.id.question_tv, "field 'mQuestionTv'", TextView.class);
    viewQuestionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.question();
      }
    });
    target.mKwaiLayout = Utils.findRequiredView(source, R.id.ll_login_with_kwai, "field 'mKwaiLayout'");
    target.mKwaiEntry = Utils.findRequiredView(source, R.id.login_enter_kwai, "field 'mKwaiEntry'");
    target.mKwaiEntryHide = Utils.findRequiredView(source, R.id.tv_enter_kwai_hide, "field 'mKwaiEntryHide'");
    target.mOtherEntry = Utils.findRequiredView(source, R.id.ll_round_enter, "field 'mOtherEntry'");
    // Stored as a plain View with no cast, because the field takes any view type.
    view = Utils.findRequiredView(source, R.id.fl_enter_phone, "field 'mPhoneEntry' and method 'startLoginByPhone'");
    target.mPhoneEntry = view;
    viewEnterPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLoginByPhone();
      }
    });
    target.mPhoneEntryTv = Utils.findRequiredViewAsType(source, R.id.tv_enter_phone, "field 'mPhoneEntryTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_enter_wx, "field 'mWxEntry' and method 'startLoginByWX'");
    target.mWxEntry = view;
    viewEnterWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLoginByWX();
      }
    });
    // The last binding has no listener, so it needs only the field cleared in unbind.
    target.mFestivalTv = Utils.findRequiredViewAsType(source, R.id.tv_festival, "field 'mFestivalTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSplashActivity target = this.target;
    // A second call throws instead of failing on the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so even if a later step throws, a repeat call still
    // reports that the bindings were cleared.
    this.target = null;

    target.mUserProlicyTv = null;
    target.mUserProlicyCb = null;
    target.mGuidePager = null;
    target.mDot1 = null;
    target.mDot2 = null;
    target.mDot3 = null;
    target.mDotLayout = null;
    target.mPhoneTv = null;
    target.mWxBtn = null;
    target.mWxEntrySpace = null;
    target.mLoadingView = null;
    target.mChangeView = null;
    target.mQuestionTv = null;
    target.mKwaiLayout = null;
    target.mKwaiEntry = null;
    target.mKwaiEntryHide = null;
    target.mOtherEntry = null;
    target.mPhoneEntry = null;
    target.mPhoneEntryTv = null;
    target.mWxEntry = null;
    target.mFestivalTv = null;

    // The anonymous listeners hold target, so removing them stops the views from keeping the
    // activity alive.
    viewUserPolicyCb.setOnClickListener(null);
    viewUserPolicyCb = null;
    viewLoginEnterPhone.setOnClickListener(null);
    viewLoginEnterPhone = null;
    viewLoginEnterWx.setOnClickListener(null);
    viewLoginEnterWx = null;
    viewQuestionTv.setOnClickListener(null);
    viewQuestionTv = null;
    viewEnterPhone.setOnClickListener(null);
    viewEnterPhone = null;
    viewEnterWx.setOnClickListener(null);
    viewEnterWx = null;
  }
}
