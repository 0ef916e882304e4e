/*
 * Looks up MsgTextPresenter's message text view and background image by id in a source view, with
 * type checks, and stores them on the presenter; unbind nulls both. Binding must come before the
 * presenter's onCreate, which already uses messageView, and a second unbind throws.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;

public class MsgTextPresenter_ViewBinding implements Unbinder {
  private MsgTextPresenter target;

  @UiThread
  public MsgTextPresenter_ViewBinding(MsgTextPresenter target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", EmojiTextView.class);
    target.bgView = Utils.findRequiredViewAsType(source, R.id.iv_text_bg, "field 'bgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgTextPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.bgView = null;
  }
}
