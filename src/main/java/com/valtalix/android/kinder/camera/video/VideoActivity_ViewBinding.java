/*
 * Binds VideoActivity's back button, confirm view and preview tap area to its fields and handlers
 * after the base preview bindings are made, and undoes all of it on unbind. Views are looked up
 * with findRequiredView, so a layout lacking btn_back, iv_confirm or focus_metering_view fails
 * during construction. Clicks go through DebouncingOnClickListener. unbind may run only once:
 * target is set to null, so a second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.camera.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.album.BasePreviewActivity_ViewBinding;

public class VideoActivity_ViewBinding extends com.valtalix.android.kinder.business.album.BasePreviewActivity_ViewBinding {
  private VideoActivity target;

  /**
   * Kept so unbind can remove the click listener. The confirm view needs no such reference because
   * only its field is bound.
   */
  private View backView;

  private View focusView2;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBackView' and method 'onBackViewClick'");
    target.mBackView = Utils.castView(view, R.id.btn_back, "field 'mBackView'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackViewClick();
      }
    });
    target.mConfirmView = Utils.findRequiredView(source, R.id.iv_confirm, "field 'mConfirmView'");
    view = Utils.findRequiredView(source, R.id.focus_metering_view, "method 'renderContainer'");
    focusView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.renderContainer();
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mConfirmView = null;

    backView.setOnClickListener(null);
    backView = null;
    focusView2.setOnClickListener(null);
    focusView2 = null;

    super.unbind();
  }
}
