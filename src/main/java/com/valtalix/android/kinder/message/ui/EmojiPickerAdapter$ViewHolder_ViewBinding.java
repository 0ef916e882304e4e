/*
 * Wires an emoji row holder to its image view. The constructor looks up the required view by id,
 * fails if it is missing or of another type, and stores it in the holder. unbind clears both
 * links.
 */
package com.valtalix.android.kinder.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class EmojiPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmojiPickerAdapter.ViewHolder target;

  @UiThread
  public EmojiPickerAdapter$ViewHolder_ViewBinding(EmojiPickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.emoji_view, "field 'ivEmoji'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiPickerAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmoji = null;
  }
}
