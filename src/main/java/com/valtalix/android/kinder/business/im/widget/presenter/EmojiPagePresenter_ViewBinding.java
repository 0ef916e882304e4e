/*
 * Sets EmojiPagePresenter's mGridView to the view with id emoji_page inside a source view, and
 * clears the field again in unbind. The lookup is required: if the view is missing or is not an
 * UnScrollGridView, construction throws.
 */
package com.valtalix.android.kinder.business.im.widget.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.UnScrollGridView;

public class EmojiPagePresenter_ViewBinding implements Unbinder {
  private EmojiPagePresenter target;

  @UiThread
  public EmojiPagePresenter_ViewBinding(EmojiPagePresenter target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.emoji_page, "field 'mGridView'", UnScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiPagePresenter target = this.target;
    // Unbinding works once. target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, mGridView is null until a new binding is made.
    target.mGridView = null;
  }
}
