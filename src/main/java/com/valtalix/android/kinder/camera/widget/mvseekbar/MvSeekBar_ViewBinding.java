/*
 * Binds MvSeekBar's two label TextViews and its RSeekBar from the inflated layout into the view's
 * fields. Each label is wired through ButterKnife's DebouncingOnClickListener to onLookupClick or
 * onMakeupClick. unbind may run once per binding: it clears the target first, then the view's
 * fields, then both label click listeners.
 */
package com.valtalix.android.kinder.camera.widget.mvseekbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

public class MvSeekBar_ViewBinding implements Unbinder {
  private MvSeekBar target;

  /**
   * Held only so that unbind can remove the label's click listener.
   */
  private View lookupView;

  private View makeupView;

  @UiThread
  public MvSeekBar_ViewBinding(final MvSeekBar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_mv_seekbar_lookup, "field 'mLookupTv' and method 'onLookupClick'");
    target.mLookupTv = Utils.castView(view, R.id.tv_mv_seekbar_lookup, "field 'mLookupTv'", TextView.class);
    lookupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLookupClick(v);
      }
    });
    // A missing id, or a view that is not a TextView, fails here during binding rather than later.
    view = Utils.findRequiredView(source, R.id.tv_mv_seekbar_makeup, "field 'mMakeupTv' and method 'onMakeupClick'");
    target.mMakeupTv = Utils.castView(view, R.id.tv_mv_seekbar_makeup, "field 'mMakeupTv'", TextView.class);
    makeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMakeupClick(v);
      }
    });
    target.mProgressSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_mv_seekbar_progress, "field 'mProgressSeekBar'", RSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MvSeekBar target = this.target;
    // A repeated unbind throws instead of running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLookupTv = null;
    target.mMakeupTv = null;
    target.mProgressSeekBar = null;

    lookupView.setOnClickListener(null);
    lookupView = null;
    makeupView.setOnClickListener(null);
    makeupView = null;
  }
}
