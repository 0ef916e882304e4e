package com.valtalix.android.kinder.message.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.comment.CommentEmojiTextView;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.HorizontalSlideView;
import com.valtalix.android.kinder.widget.UserAgeView;

public class NotificationPresenter_ViewBinding implements Unbinder {
  private NotificationPresenter target;

  @UiThread
  public NotificationPresenter_ViewBinding(NotificationPresenter target, View source) {
    this.target = target;

    target.viewSlide = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'viewSlide'", HorizontalSlideView.class);
    target.viewHistory = Utils.findRequiredView(source, R.id.tv_history, "field 'viewHistory'");
    target.viewLine = Utils.findRequiredView(source, R.id.item_line, "field 'viewLine'");
    target.viewItem = Utils.findRequiredView(source, R.id.rl_item, "field 'viewItem'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", KwaiImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", KwaiImageView.class);
    target.tvCoverText = Utils.findRequiredViewAsType(source, R.id.tv_cover_text, "field 'tvCoverText'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.item_age, "field 'tvAge'", UserAgeView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'tvContent'", CommentEmojiTextView.class);
    target.viewReply = Utils.findRequiredView(source, R.id.item_reply, "field 'viewReply'");
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.item_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSlide = null;
    target.viewHistory = null;
    target.viewLine = null;
    target.viewItem = null;
    target.ivAvatar = null;
    target.ivCover = null;
    target.tvCoverText = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvTime = null;
    target.tvContent = null;
    target.viewReply = null;
    target.tvFollow = null;
    target.tvAuthor = null;
  }
}
