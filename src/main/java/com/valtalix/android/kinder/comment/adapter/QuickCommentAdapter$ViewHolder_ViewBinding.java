/*
 * Fills QuickCommentAdapter.ViewHolder's textView with the row's tv_comment_text view and fails if
 * that view is missing or is not a CommentEmojiTextView. unbind clears both the field and the held
 * target.
 */
package com.valtalix.android.kinder.comment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.comment.CommentEmojiTextView;

public class QuickCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuickCommentAdapter.ViewHolder target;

  @UiThread
  public QuickCommentAdapter$ViewHolder_ViewBinding(QuickCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_comment_text, "field 'textView'", CommentEmojiTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickCommentAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
