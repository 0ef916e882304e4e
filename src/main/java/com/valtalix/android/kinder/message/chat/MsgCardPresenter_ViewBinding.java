/*
 * Connects the twelve view fields of MsgCardPresenter to views found by id inside the source view,
 * and nulls them all in unbind.
 */
package com.valtalix.android.kinder.message.chat;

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

        // Typed lookups cast the found view to the given class, while plain findRequiredView
        // returns a View; each fails with an error naming the field if the id is absent.
        target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.msg_video, "field 'playerView'", CardVideoPlayerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.layoutSummary = Utils.findRequiredView(source, R.id.ll_info_m, "field 'layoutSummary'");
        target.summarySpace = Utils.findRequiredView(source, R.id.view_line_summary, "field 'summarySpace'");
        target.sayTv = Utils.findRequiredViewAsType(source, R.id.tv_info_m_say, "field 'sayTv'", TextView.class);
        target.kwaiTv = Utils.findRequiredViewAsType(source, R.id.tv_info_m_kwai, "field 'kwaiTv'", TextView.class);
        target.picTv = Utils.findRequiredViewAsType(source, R.id.tv_info_m_pic, "field 'picTv'", TextView.class);
        target.superLikeIcon = Utils.findRequiredView(source, R.id.view_super_like, "field 'superLikeIcon'");
        target.llContainer = Utils.findRequiredView(source, R.id.ll_msg_container, "field 'llContainer'");
        target.avatarFl = Utils.findRequiredView(source, R.id.fl_avatar, "field 'avatarFl'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgCardPresenter _target = target;
        // A second unbind throws, since target is already null.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Nulling every field drops the presenter's references to the views.
        _target.llCard = null;
        _target.playerView = null;
        _target.tvTitle = null;
        _target.tvName = null;
        _target.layoutSummary = null;
        _target.summarySpace = null;
        _target.sayTv = null;
        _target.kwaiTv = null;
        _target.picTv = null;
        _target.superLikeIcon = null;
        _target.llContainer = null;
        _target.avatarFl = null;
    }
}
