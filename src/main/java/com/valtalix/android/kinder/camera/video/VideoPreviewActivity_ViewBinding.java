/*
 * Extends the base preview binding. After the base class binds its views, this binds the back
 * button and the confirm view into the activity's fields. Clicks on the back button and on the
 * focus-metering view go through debouncing listeners to onBackViewClick and renderContainer. Both
 * clickable views are kept so unbind can detach their listeners before handing off to the base
 * unbind.
 */
package com.valtalix.android.kinder.camera.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.album.BasePreviewActivity_ViewBinding;

public class VideoPreviewActivity_ViewBinding extends BasePreviewActivity_ViewBinding {
  private VideoPreviewActivity target;

  private View backView;

  private View focusMeteringView;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    // The base constructor runs first so the inherited fields are bound before these.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBackView' and method 'onBackViewClick'");
    // castView checks that the back button is a TextView and throws otherwise.
    target.mBackView = Utils.castView(view, R.id.btn_back, "field 'mBackView'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackViewClick();
      }
    });
    // The confirm view gets no listener here; its click handling is attached in onInitPreview.
    target.mConfirmView = Utils.findRequiredView(source, R.id.iv_confirm, "field 'mConfirmView'");
    view = Utils.findRequiredView(source, R.id.focus_metering_view, "method 'renderContainer'");
    focusMeteringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.renderContainer();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mConfirmView = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from holding
    // it after unbind.
    backView.setOnClickListener(null);
    backView = null;
    focusMeteringView.setOnClickListener(null);
    focusMeteringView = null;

    // The base bindings are cleared last, after this class has released its own fields and
    // listeners.
    super.unbind();
  }
}
