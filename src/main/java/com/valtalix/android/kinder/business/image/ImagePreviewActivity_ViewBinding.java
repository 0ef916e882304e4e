/*
 * Finds the activity's three bound views by id in the source view and assigns them to its fields.
 * Each lookup fails if the view is missing or has the wrong type. unbind clears those fields and
 * drops the reference to the activity.
 */
package com.valtalix.android.kinder.business.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.edit.widget.CircleIndicator;
import com.valtalix.android.kinder.widget.viewpager.HackyViewPager;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photo_viewpager, "field 'mViewPager'", HackyViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.dot_indicator, "field 'mIndicator'", CircleIndicator.class);
    target.mPagerProgressView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mPagerProgressView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewActivity target = this.target;
    // The target is nulled first, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.mPagerProgressView = null;
  }
}
