/*
 * Finds MsgUnSupportPresenter's one text view by id in a source view, checks its type and stores
 * it on the presenter. unbind sets it back to null. The target field is cleared on the first
 * unbind, so a second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;

public class MsgUnSupportPresenter_ViewBinding implements Unbinder {
  private MsgUnSupportPresenter target;

  @UiThread
  public MsgUnSupportPresenter_ViewBinding(MsgUnSupportPresenter target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", EmojiTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgUnSupportPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
  }
}
