/*
 * Connects CommentReplyItemPresenter's @BindView fields to views inside a reply row and clears
 * them on unbind. Lookup fails with an exception naming the field when a required view is missing,
 * and a second unbind throws.
 */
package com.valtalix.android.kinder.comment.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.comment.CommentEmojiTextView;
import com.valtalix.android.kinder.image.KwaiImageView;

public class CommentReplyItemPresenter_ViewBinding implements Unbinder {
  private CommentReplyItemPresenter target;

  @UiThread
  public CommentReplyItemPresenter_ViewBinding(CommentReplyItemPresenter target, View source) {
    this.target = target;

    // itemContainer and likeContainer are fetched as plain View with no type check; the rest are
    // cast-checked to the listed classes.
    target.itemContainer = Utils.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", KwaiImageView.class);
    target.tvCmtName = Utils.findRequiredViewAsType(source, R.id.item_cmt_name, "field 'tvCmtName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.item_author, "field 'tvAuthor'", TextView.class);
    target.tvCmtContent = Utils.findRequiredViewAsType(source, R.id.item_cmt_content, "field 'tvCmtContent'", CommentEmojiTextView.class);
    target.likeContainer = Utils.findRequiredView(source, R.id.ll_like, "field 'likeContainer'");
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tvLikeCnt'", TextView.class);
  }

  /**
   * Clears target first, so a repeated call throws IllegalStateException instead of running the
   * nulling twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentReplyItemPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.ivAvatar = null;
    target.tvCmtName = null;
    target.tvAuthor = null;
    target.tvCmtContent = null;
    target.likeContainer = null;
    target.ivLike = null;
    target.tvLikeCnt = null;
  }
}
