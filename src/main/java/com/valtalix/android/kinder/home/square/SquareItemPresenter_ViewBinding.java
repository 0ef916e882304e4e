/*
 * Looks up the item layout's views, stores them in SquareItemPresenter fields, and clears them
 * again on unbind. Two user info blocks, A and B, each carry avatar, name, VIP label, age and
 * friend views. These sit alongside the cover, image count, text content, like and sending views.
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.UserAgeView;

public class SquareItemPresenter_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private SquareItemPresenter target;

  @UiThread
  public SquareItemPresenter_ViewBinding(SquareItemPresenter target, View source) {
    this.target = target;

    target.userLayout = Utils.findRequiredView(source, R.id.rl_user_info, "field 'userLayout'");
    target.coverView = Utils.findRequiredViewAsType(source, R.id.iv_item_cover, "field 'coverView'", KwaiImageView.class);
    target.numLayout = Utils.findRequiredView(source, R.id.ll_image_num, "field 'numLayout'");
    target.imgNumTv = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'imgNumTv'", TextView.class);
    // Views of user info block A.
    target.userLayoutA = Utils.findRequiredView(source, R.id.rl_user_info_a, "field 'userLayoutA'");
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'avatarView'", KwaiImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'nameTv'", TextView.class);
    target.vipIcon = Utils.findRequiredView(source, R.id.vip_label, "field 'vipIcon'");
    target.ageView = Utils.findRequiredViewAsType(source, R.id.view_age, "field 'ageView'", UserAgeView.class);
    target.friendView = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'friendView'", TextView.class);
    // Views of user info block B, matching block A one for one.
    target.userLayoutB = Utils.findRequiredView(source, R.id.rl_user_info_b, "field 'userLayoutB'");
    target.avatarViewB = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar_b, "field 'avatarViewB'", KwaiImageView.class);
    target.nameTvB = Utils.findRequiredViewAsType(source, R.id.tv_user_name_b, "field 'nameTvB'", TextView.class);
    target.vipIconB = Utils.findRequiredView(source, R.id.vip_label_b, "field 'vipIconB'");
    target.ageViewB = Utils.findRequiredViewAsType(source, R.id.view_age_b, "field 'ageViewB'", UserAgeView.class);
    target.friendViewB = Utils.findRequiredViewAsType(source, R.id.tv_friend_b, "field 'friendViewB'", TextView.class);
    // Moment text views: content, description, id info and plain text content, plus the shadow
    // view over the cover.
    target.infoLayout = Utils.findRequiredView(source, R.id.ll_moment_info, "field 'infoLayout'");
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.tv_id_info, "field 'idTv'", TextView.class);
    target.textContentTv = Utils.findRequiredViewAsType(source, R.id.tv_text_content, "field 'textContentTv'", TextView.class);
    target.textShadow = Utils.findRequiredView(source, R.id.iv_item_cover_shadow, "field 'textShadow'");
    target.likeIv = Utils.findRequiredView(source, R.id.iv_like, "field 'likeIv'");
    target.likeCntTv = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'likeCntTv'", TextView.class);
    target.likeView = Utils.findRequiredView(source, R.id.view_like, "field 'likeView'");
    target.sendingTv = Utils.findRequiredViewAsType(source, R.id.tv_text_sending, "field 'sendingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareItemPresenter target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the presenter drop its view references after unbinding.
    target.userLayout = null;
    target.coverView = null;
    target.numLayout = null;
    target.imgNumTv = null;
    target.userLayoutA = null;
    target.avatarView = null;
    target.nameTv = null;
    target.vipIcon = null;
    target.ageView = null;
    target.friendView = null;
    target.userLayoutB = null;
    target.avatarViewB = null;
    target.nameTvB = null;
    target.vipIconB = null;
    target.ageViewB = null;
    target.friendViewB = null;
    target.infoLayout = null;
    target.contentTv = null;
    target.descTv = null;
    target.idTv = null;
    target.textContentTv = null;
    target.textShadow = null;
    target.likeIv = null;
    target.likeCntTv = null;
    target.likeView = null;
    target.sendingTv = null;
  }
}
