/*
 * Looks up the row's three views in the given source view, assigns them to the presenter's fields,
 * and clears them on unbind. Utils.findRequiredViewAsType throws when a view is absent or has the
 * wrong type, and unbind may run only once; a second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;

public class ConversationPresenter_ViewBinding implements Unbinder {
  private ConversationPresenter target;

  @UiThread
  public ConversationPresenter_ViewBinding(ConversationPresenter target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EmojiTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.likeIv = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'likeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.content = null;
    target.time = null;
    target.likeIv = null;
  }
}
