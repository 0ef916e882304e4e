/*
 * Butterknife binding for PictureFragment. The constructor looks up the four views in the inflated
 * layout and stores them in the fragment's fields, and unbind sets those fields back to null.
 */
package com.valtalix.android.kinder.camera.home.capture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  @UiThread
  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing, and the quoted field name appears in its
    // message.
    target.vPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'vPicture'", ImageView.class);
    target.vBack = Utils.findRequiredView(source, R.id.left_btn, "field 'vBack'");
    target.vSavePicture = Utils.findRequiredView(source, R.id.right_btn, "field 'vSavePicture'");
    target.vSaveLoading = Utils.findRequiredViewAsType(source, R.id.iv_save_loading, "field 'vSaveLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPicture = null;
    target.vBack = null;
    target.vSavePicture = null;
    target.vSaveLoading = null;
  }
}
