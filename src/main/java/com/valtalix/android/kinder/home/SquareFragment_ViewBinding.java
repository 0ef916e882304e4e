/*
 * Connects a SquareFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and attaches debounced click listeners that call
 * clickSquare and clickFollow. unbind reverses this by nulling the fields and detaching both
 * listeners, and it may run only once per binding.
 */
package com.valtalix.android.kinder.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  private View viewTitleAll;

  private View viewTitleFollow;

  @UiThread
  public SquareFragment_ViewBinding(final SquareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, so a layout missing any of these
    // views breaks binding at once rather than leaving a null field.
    target.mMatchPager = Utils.findRequiredViewAsType(source, R.id.square_vp, "field 'mMatchPager'", ViewPager.class);
    target.mTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_all, "field 'mTitleLeft'", TextView.class);
    target.mTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_follow, "field 'mTitleRight'", TextView.class);
    target.mTitleRightNew = Utils.findRequiredViewAsType(source, R.id.tv_title_follow_new, "field 'mTitleRightNew'", TextView.class);
    // Kept as a plain View, since the fragment only changes its layout params and visibility.
    target.mTitleLine = Utils.findRequiredView(source, R.id.view_title_line, "field 'mTitleLine'");
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mRightBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_title_all, "method 'clickSquare'");
    viewTitleAll = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSquare();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_title_follow, "method 'clickFollow'");
    viewTitleFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFollow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMatchPager = null;
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitleRightNew = null;
    target.mTitleLine = null;
    target.mRightBtn = null;

    // The clicked views are held in fields only so their listeners can be removed here.
    viewTitleAll.setOnClickListener(null);
    viewTitleAll = null;
    viewTitleFollow.setOnClickListener(null);
    viewTitleFollow = null;
  }
}
