/*
 * Binds the picker fragment's views by id and wires clicks on the select button and bottom bar to
 * its handlers. unbind releases all of these again. Required views that are missing fail at bind
 * time.
 */
package com.valtalix.android.kinder.business.im.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class FullPickPhotoFragment_ViewBinding implements Unbinder {
  private FullPickPhotoFragment target;

  private View viewSelectBtn;

  private View viewBottomBar;

  @UiThread
  public FullPickPhotoFragment_ViewBinding(final FullPickPhotoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFullTitle = Utils.findRequiredView(source, R.id.fl_full_title, "field 'mFullTitle'");
    target.mFullBack = Utils.findRequiredView(source, R.id.iv_full_back, "field 'mFullBack'");
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectBtn' and method 'onSelectMedia'");
    target.mSelectBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    viewSelectBtn = view;
    // The debouncing listener drops clicks that arrive too quickly after a handled one, so a fast
    // double tap toggles a photo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectMedia();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar' and method 'onHideBars'");
    target.mBottomBar = Utils.castView(view, R.id.bottom_bar, "field 'mBottomBar'", ViewGroup.class);
    viewBottomBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHideBars();
      }
    });
    target.mThumbRV = Utils.findRequiredViewAsType(source, R.id.thumb_recyclerView, "field 'mThumbRV'", RecyclerView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mRightBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullPickPhotoFragment target = this.target;
    // A second unbind throws, because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFullTitle = null;
    target.mFullBack = null;
    target.mSelectBtn = null;
    target.mBottomBar = null;
    target.mThumbRV = null;
    target.mRightBtn = null;

    // Listeners are removed from the kept views so they stop calling into the fragment after
    // unbinding.
    viewSelectBtn.setOnClickListener(null);
    viewSelectBtn = null;
    viewBottomBar.setOnClickListener(null);
    viewBottomBar = null;
  }
}
