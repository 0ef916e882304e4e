/*
 * Wires the full-screen picker fragment to its layout. The constructor finds each view by id,
 * stores it in the fragment, and makes the select button and bottom bar call onSelectMedia and
 * onHideBars when clicked. unbind reverses all of this, so the fragment and its views drop their
 * references to each other.
 */
package com.valtalix.android.kinder.message.album;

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

  private View selectBtnView;

  private View bottomBarView;

  @UiThread
  public FullPickPhotoFragment_ViewBinding(final FullPickPhotoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFullTitle = Utils.findRequiredView(source, R.id.fl_full_title, "field 'mFullTitle'");
    target.mFullBack = Utils.findRequiredView(source, R.id.iv_full_back, "field 'mFullBack'");
    // The select button view is also kept in selectBtnView, so unbind can still remove its
    // listener after the fragment's field has been cleared.
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectBtn' and method 'onSelectMedia'");
    target.mSelectBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    selectBtnView = view;
    // DebouncingOnClickListener drops further clicks posted before the current one is handled, so
    // a quick double tap toggles the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMedia();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar' and method 'onHideBars'");
    target.mBottomBar = Utils.castView(view, R.id.bottom_bar, "field 'mBottomBar'", ViewGroup.class);
    bottomBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // Calling unbind twice fails here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFullTitle = null;
    target.mFullBack = null;
    target.mSelectBtn = null;
    target.mBottomBar = null;
    target.mThumbRV = null;
    target.mRightBtn = null;

    // Without this, the views' click listeners would still call into the fragment after unbind.
    selectBtnView.setOnClickListener(null);
    selectBtnView = null;
    bottomBarView.setOnClickListener(null);
    bottomBarView = null;
  }
}
