/*
 * Looks up the five guide-card views inside the source view and stores them in a
 * CardGuidePresenter's fields, then nulls them on unbind. Each lookup is required, so a missing id
 * makes the constructor throw. unbind may run only once.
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

public class CardGuidePresenter_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private CardGuidePresenter target;

  @UiThread
  public CardGuidePresenter_ViewBinding(CardGuidePresenter target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.layout_card_guide, "field 'mContainer'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_guide_desc, "field 'mDesc'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_guide_img, "field 'mImage'", ImageView.class);
    target.mGoText = Utils.findRequiredViewAsType(source, R.id.tv_guide_btn, "field 'mGoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardGuidePresenter target = this.target;
    // Calling unbind twice throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mImage = null;
    target.mGoText = null;
  }
}
