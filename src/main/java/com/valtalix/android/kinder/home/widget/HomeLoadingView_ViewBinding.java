/*
 * ButterKnife binding for HomeLoadingView. It assigns all eleven bound fields from the source view
 * by id. Containers use findRequiredView, and views used through a specific type use the typed
 * lookup. A missing view or a wrong type fails at bind time. unbind nulls every field and can run
 * only once.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class HomeLoadingView_ViewBinding implements Unbinder {
  private HomeLoadingView target;

  @UiThread
  public HomeLoadingView_ViewBinding(HomeLoadingView target, View source) {
    this.target = target;

    // The plain lookup returns a View, which is enough for containers that are only shown or
    // hidden.
    target.mLayoutAnim = Utils.findRequiredView(source, R.id.layout_loading_anim, "field 'mLayoutAnim'");
    // The typed lookup checks that the view is a LottieAnimationView, because the loading view
    // calls animation methods on it.
    target.mAnimBack = Utils.findRequiredViewAsType(source, R.id.view_loading_anim, "field 'mAnimBack'", LottieAnimationView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.view_loading_avatar, "field 'mAvatar'", KwaiImageView.class);
    target.mLayoutFail = Utils.findRequiredView(source, R.id.layout_loading_fail, "field 'mLayoutFail'");
    target.mFailText = Utils.findRequiredViewAsType(source, R.id.tv_loading_fail_text, "field 'mFailText'", TextView.class);
    target.mFailTip = Utils.findRequiredViewAsType(source, R.id.tv_loading_fail_tip, "field 'mFailTip'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_loading_empty, "field 'mLayoutEmpty'");
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_loading_hint, "field 'mEmptyText'", TextView.class);
    target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.tv_loading_edit, "field 'mEditBtn'", TextView.class);
    target.mFadeCard1 = Utils.findRequiredView(source, R.id.loading_end_view1, "field 'mFadeCard1'");
    target.mFadeCard2 = Utils.findRequiredView(source, R.id.loading_end_view2, "field 'mFadeCard2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLoadingView target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any call on the loading view that touches these fields would dereference null.
    target.mLayoutAnim = null;
    target.mAnimBack = null;
    target.mAvatar = null;
    target.mLayoutFail = null;
    target.mFailText = null;
    target.mFailTip = null;
    target.mLayoutEmpty = null;
    target.mEmptyText = null;
    target.mEditBtn = null;
    target.mFadeCard1 = null;
    target.mFadeCard2 = null;
  }
}
