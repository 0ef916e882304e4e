/*
 * Sets EmojiPresenter's mImageView to the required view emoji_item inside a source view, and
 * clears it in unbind. If the view is missing or is not an ImageView, construction throws.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class EmojiPresenter_ViewBinding implements Unbinder {
  private EmojiPresenter target;

  @UiThread
  public EmojiPresenter_ViewBinding(EmojiPresenter target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.emoji_item, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiPresenter target = this.target;
    // Only one unbind is allowed: target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
