/*
 * Wires a MsgImagePresenter to its layout. The constructor finds the image view and the progress
 * bar by id in the source view and assigns them to imageView and progressBar. unbind nulls both
 * fields and the target, and throws if called again.
 */
package com.valtalix.android.kinder.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class MsgImagePresenter_ViewBinding implements Unbinder {
  private MsgImagePresenter target;

  @UiThread
  public MsgImagePresenter_ViewBinding(MsgImagePresenter target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", KwaiImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgImagePresenter target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
  }
}
