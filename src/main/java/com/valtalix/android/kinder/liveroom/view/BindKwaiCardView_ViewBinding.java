/*
 * Connects BindKwaiCardView's two annotated view fields to views found in an inflated layout, and
 * clears them again on unbind.
 */
package com.valtalix.android.kinder.liveroom.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class BindKwaiCardView_ViewBinding implements Unbinder {
  private BindKwaiCardView target;

  @UiThread
  public BindKwaiCardView_ViewBinding(BindKwaiCardView target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent or the view has another type, so a mismatched
    // layout fails at bind time rather than as a later null.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.mBindContainer = Utils.findRequiredViewAsType(source, R.id.bind_container, "field 'mBindContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindKwaiCardView target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mBindContainer = null;
  }
}
