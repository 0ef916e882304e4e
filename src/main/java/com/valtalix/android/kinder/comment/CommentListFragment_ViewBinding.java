/*
 * Fills CommentListFragment's @BindView fields by finding each id in the given root view, and
 * clears them again in unbind. The lookups in the constructor throw when a required view is
 * missing or has the wrong type, so the layout must contain all seven ids.
 */
package com.valtalix.android.kinder.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  @UiThread
  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    this.target = target;

    target.bgLayout = Utils.findRequiredView(source, R.id.shade_bg, "field 'bgLayout'");
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.fl_comment_list, "field 'commentContainer'", ViewGroup.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'recyclerView'", RecyclerView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", CommentEmojiTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views while the fragment itself
    // may live on.
    target.bgLayout = null;
    target.commentContainer = null;
    target.tvCommentNum = null;
    target.ivClose = null;
    target.recyclerView = null;
    target.tvComment = null;
    target.mLoadingView = null;
  }
}
