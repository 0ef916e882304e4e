/*
 * Binds ImportBeautyFragment's title, seek bar and list fields to views in the inflated layout,
 * and wires the back and confirm buttons to onBackClick and onConfirmClick. unbind reverses all of
 * this by clearing the fields and the click listeners. It may run only once, because a second call
 * finds no target and throws.
 */
package com.valtalix.android.kinder.camera.video.beauty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

public class ImportBeautyFragment_ViewBinding implements Unbinder {
  private ImportBeautyFragment target;

  /**
   * Kept so that unbind can detach the button's click listener.
   */
  private View backView;

  private View confirmView;

  @UiThread
  public ImportBeautyFragment_ViewBinding(final ImportBeautyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is absent or the view has another type, and names
    // the quoted field in its message.
    target.mBottomTitle = Utils.findRequiredViewAsType(source, R.id.tv_import_bottom_title, "field 'mBottomTitle'", TextView.class);
    target.mBeautyRSeekBar = Utils.findRequiredViewAsType(source, R.id.rsb_import_adjust_beauty, "field 'mBeautyRSeekBar'", RSeekBar.class);
    target.mBeautyRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_import_adjust_beauty, "field 'mBeautyRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_import_bottom_back, "method 'onBackClick'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after a previous one, so a double
    // tap does not run back or confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_import_bottom_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportBeautyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the exception above.
    this.target = null;

    target.mBottomTitle = null;
    target.mBeautyRSeekBar = null;
    target.mBeautyRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
