/*
 * Connects SlideImagesView to its inflated layout through ButterKnife. The constructor looks up
 * four required views by id in the source view and writes them into the target's package-visible
 * fields. unbind clears those fields, and a second call throws IllegalStateException because the
 * target reference is already null.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.viewpager.NoScrollViewPager;

public class SlideImagesView_ViewBinding implements Unbinder {
  private SlideImagesView target;

  @UiThread
  public SlideImagesView_ViewBinding(final SlideImagesView target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing from the layout, so every one of these four
    // views must exist in the layout.
    target.leftView = Utils.findRequiredView(source, R.id.view_left_side, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.view_right_side, "field 'rightView'");
    target.mVpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mVpImages'", NoScrollViewPager.class);
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_switch_pics, "field 'mBarLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideImagesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first lets the check above catch any second unbind.
    this.target = null;

    target.leftView = null;
    target.rightView = null;
    target.mVpImages = null;
    target.mBarLayout = null;
  }
}
