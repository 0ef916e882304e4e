/*
 * Assigns the notice text, avatar frame and message container from an item's view. All three ids
 * are required, so a missing one makes the constructor throw. unbind clears the fields once and
 * throws if called again.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MsgNoticePresenter_ViewBinding implements Unbinder {
    private MsgNoticePresenter target;

    @UiThread
    public MsgNoticePresenter_ViewBinding(MsgNoticePresenter target, View source) {
        this.target = target;

        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'tvNotice'", TextView.class);
        target.avatarFl = Utils.findRequiredView(source, R.id.fl_avatar, "field 'avatarFl'");
        target.llContainer = Utils.findRequiredView(source, R.id.ll_msg_container, "field 'llContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgNoticePresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before the fields makes any second unbind hit the check above.
        this.target = null;

        target.tvNotice = null;
        target.avatarFl = null;
        target.llContainer = null;
    }
}
