/*
 * Binds views for AtlasDetailFragment. The constructor assigns the required pager from the
 * inflated view and throws if the view is absent or of another type. unbind() clears the field
 * again.
 */
package com.valtalix.android.kinder.business2.atlas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class AtlasDetailFragment_ViewBinding implements Unbinder {
  private AtlasDetailFragment target;

  @UiThread
  public AtlasDetailFragment_ViewBinding(AtlasDetailFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.atlas_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtlasDetailFragment target = this.target;
    // A second unbind() finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
