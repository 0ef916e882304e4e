/*
 * Attaches a MsgCardPresenter to its card layout. The constructor looks up the card container,
 * video player, title, description and notice views in the source view by id and assigns each one
 * to the matching presenter field. unbind nulls all five fields and the target reference, and it
 * may run only once.
 */
package com.valtalix.android.kinder.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.velbeno.plugin.media.player.CardVideoPlayerView;

public class MsgCardPresenter_ViewBinding implements Unbinder {
  private MsgCardPresenter target;

  @UiThread
  public MsgCardPresenter_ViewBinding(MsgCardPresenter target, View source) {
    this.target = target;

    // Each lookup fails on a missing id or a wrong view type, and names the field in its error
    // message.
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.msg_video, "field 'playerView'", CardVideoPlayerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCardPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCard = null;
    target.playerView = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNotice = null;
  }
}
