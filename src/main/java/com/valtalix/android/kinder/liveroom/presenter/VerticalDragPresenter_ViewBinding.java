/*
 * Looks up the three views the presenter needs by id in the source view and assigns them to its
 * fields. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, so a
 * layout without these ids fails at bind time. unbind clears the fields and the target reference,
 * and a second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.VerticalDragLinearLayout;

public class VerticalDragPresenter_ViewBinding implements Unbinder {
  private VerticalDragPresenter target;

  @UiThread
  public VerticalDragPresenter_ViewBinding(VerticalDragPresenter target, View source) {
    this.target = target;

    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mRootContainer'", ViewGroup.class);
    target.mDragLinearLayout = Utils.findRequiredViewAsType(source, R.id.drag, "field 'mDragLinearLayout'", VerticalDragLinearLayout.class);
    target.mCommentRv = Utils.findRequiredViewAsType(source, R.id.comment_recycler, "field 'mCommentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalDragPresenter target = this.target;
    // The target reference is the guard: after the first unbind it is null, so repeat calls fail
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootContainer = null;
    target.mDragLinearLayout = null;
    target.mCommentRv = null;
  }
}
