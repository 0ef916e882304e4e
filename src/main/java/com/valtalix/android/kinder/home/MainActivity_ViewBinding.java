/*
 * Connects MainActivity's layout views to its fields, and later detaches them, under ButterKnife's
 * Unbinder contract. The constructor looks up each view by id under the given source view and
 * writes it into the matching field on the activity. unbind later sets all of those same fields
 * back to null. The instance keeps the activity in target between the two calls, so unbind must
 * come after construction and can run only once.
 */
package com.valtalix.android.kinder.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private MainActivity target;

  /**
   * Every lookup is required: Utils.findRequiredView throws if the id is absent under source, and
   * the AsType variants also cast to the given class. A layout missing any of these 23 ids, or
   * holding the wrong widget type, therefore fails here rather than later. The quoted field names
   * only feed those error messages.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredView(source, R.id.main_root, "field 'mRootView'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleView'", CommonTitleBar.class);
    target.mFragContainer = Utils.findRequiredViewAsType(source, R.id.frag_container, "field 'mFragContainer'", FrameLayout.class);
    target.mTvFeed = Utils.findRequiredViewAsType(source, R.id.tv_tab_feed, "field 'mTvFeed'", TextView.class);
    target.mTvLive = Utils.findRequiredViewAsType(source, R.id.tv_tab_live, "field 'mTvLive'", TextView.class);
    target.mLiveLayout = Utils.findRequiredView(source, R.id.rl_tab_live, "field 'mLiveLayout'");
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_tab_msg, "field 'mTvMsg'", TextView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_tab_mine, "field 'mTvMine'", TextView.class);
    target.mUpLoading = Utils.findRequiredView(source, R.id.loading, "field 'mUpLoading'");
    target.mMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mMsgNum'", TextView.class);
    target.mMsgDot = Utils.findRequiredView(source, R.id.view_msg_dot, "field 'mMsgDot'");
    target.mMineDot = Utils.findRequiredView(source, R.id.view_mine_dot, "field 'mMineDot'");
    target.mLiveDot = Utils.findRequiredView(source, R.id.view_live_dot, "field 'mLiveDot'");
    target.mSquareNum = Utils.findRequiredViewAsType(source, R.id.tv_square_num, "field 'mSquareNum'", TextView.class);
    target.mBarLine = Utils.findRequiredView(source, R.id.view_bar_line, "field 'mBarLine'");
    target.mFeedLottie = Utils.findRequiredViewAsType(source, R.id.lottie_tab_feed, "field 'mFeedLottie'", LottieAnimationView.class);
    target.mLiveLottie = Utils.findRequiredViewAsType(source, R.id.lottie_tab_live, "field 'mLiveLottie'", LottieAnimationView.class);
    target.mMsgLottie = Utils.findRequiredViewAsType(source, R.id.lottie_tab_msg, "field 'mMsgLottie'", LottieAnimationView.class);
    target.mMineLottie = Utils.findRequiredViewAsType(source, R.id.lottie_tab_mine, "field 'mMineLottie'", LottieAnimationView.class);
    target.mFeedIcon = Utils.findRequiredView(source, R.id.iv_tab_feed, "field 'mFeedIcon'");
    target.mLiveIcon = Utils.findRequiredView(source, R.id.iv_tab_live, "field 'mLiveIcon'");
    target.mMsgIcon = Utils.findRequiredView(source, R.id.iv_tab_msg, "field 'mMsgIcon'");
    target.mMineIcon = Utils.findRequiredView(source, R.id.iv_tab_mine, "field 'mMineIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local and the field is cleared before any view is nulled, so a second
    // call hits the exception below instead of clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is set back to null here, so the activity stops holding
    // those views; a field added to the constructor needs a matching line in this list.
    target.mRootView = null;
    target.mTitleView = null;
    target.mFragContainer = null;
    target.mTvFeed = null;
    target.mTvLive = null;
    target.mLiveLayout = null;
    target.mTvMsg = null;
    target.mTvMine = null;
    target.mUpLoading = null;
    target.mMsgNum = null;
    target.mMsgDot = null;
    target.mMineDot = null;
    target.mLiveDot = null;
    target.mSquareNum = null;
    target.mBarLine = null;
    target.mFeedLottie = null;
    target.mLiveLottie = null;
    target.mMsgLottie = null;
    target.mMineLottie = null;
    target.mFeedIcon = null;
    target.mLiveIcon = null;
    target.mMsgIcon = null;
    target.mMineIcon = null;
  }
}
