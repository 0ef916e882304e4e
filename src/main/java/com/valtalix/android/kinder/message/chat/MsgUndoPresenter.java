/*
 * Renders a recall notice in place of a withdrawn message. onBind hides the avatar, centres the
 * notice when the current user sent it, and resolves the sender's cached User. It passes that User
 * with the message to MessageTextFormatter.getUndoText for the text. Long-pressing the notice
 * forwards it to the MessageOperationListener.
 */
package com.valtalix.android.kinder.message.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.RecalledMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.StringUtils;

public class MsgUndoPresenter extends ImageBackgroundPresenter {

    @BindView(R.id.notice)
    TextView tvNotice;

    @BindView(R.id.fl_avatar)
    View avatarFl;

    MessageOperationListener listener;

    @BindView(R.id.ll_msg_container)
    View llContainer;

    ChatMessage message;

    @Override
    protected void onBind() {
        if (message != null
                && message instanceof RecalledMessage) {
            ViewUtils.hide(avatarFl);

            if (TextUtils.equals(message.getSender(), KwaiApp.ME.getId())) {
                // The container's layout params are edited in place, swapping right alignment for
                // horizontal centring. For other senders they are left as they are. The cast needs
                // the container's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContainer.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llContainer.setLayoutParams(params);
            }

            RecalledMessage recalledMessage = (RecalledMessage) message;
            User user = null;
            if (recalledMessage != null) {
                String sender = recalledMessage.getSender();
                // Fall back to the sender of the recalled original message
                if (StringUtils.isEmpty(sender) && recalledMessage.getRecalledMessage() != null) {
                    sender = recalledMessage.getRecalledMessage().getSender();
                }
                // A cache lookup without a match leaves user null, and getUndoText receives that
                // null as is.
                user = UserInfoManager.getInstance().getUser(sender, false);
            }

            tvNotice.setText(MessageTextFormatter.getUndoText(recalledMessage, user));
            tvNotice.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onMessageView(v, message);
                }
                // Always consumes the long press, with or without a listener.
                return true;
            });
        }
    }
}
