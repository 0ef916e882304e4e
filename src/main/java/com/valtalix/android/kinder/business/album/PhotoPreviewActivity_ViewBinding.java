/*
 * Wires the back button of PhotoPreviewActivity to onBackViewClick through a debouncing click
 * listener, adding to the bindings made by the base class. unbind clears that listener and view
 * and then lets the base class unbind its own views.
 */
package com.valtalix.android.kinder.business.album;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class PhotoPreviewActivity_ViewBinding extends BasePreviewActivity_ViewBinding {
  private PhotoPreviewActivity target;

  private View backView;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with the method name in the message if the layout has no btn_back view.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoPreviewActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
