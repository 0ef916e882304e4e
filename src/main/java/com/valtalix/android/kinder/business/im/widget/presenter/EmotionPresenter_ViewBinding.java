/*
 * Sets EmotionPresenter's mEmotionViewPager and mIndicator to the required views
 * view_pager_emotion and circle_indicator inside a source view, and clears both in unbind. If
 * either view is missing or of the wrong type, construction throws before the presenter's d() can
 * use them. The pager is looked up first, so a failure there stops before the indicator lookup.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.widget.EmotionViewPager;
import com.valtalix.android.kinder.widget.CircleIndicatorView;

public class EmotionPresenter_ViewBinding implements Unbinder {
  private EmotionPresenter target;

  @UiThread
  public EmotionPresenter_ViewBinding(EmotionPresenter target, View source) {
    this.target = target;

    target.mEmotionViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_emotion, "field 'mEmotionViewPager'", EmotionViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'mIndicator'", CircleIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionPresenter target = this.target;
    // target is nulled before the fields are cleared, so any second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields become null, and the presenter must not touch them until it is bound again.
    target.mEmotionViewPager = null;
    target.mIndicator = null;
  }
}
