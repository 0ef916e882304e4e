/*
 * Shows a notice message as plain text with the avatar frame hidden, and forwards long presses on
 * the text, with the view and message, to the listener.
 */
package com.valtalix.android.kinder.message.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.NoticeMsg;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

public class MsgNoticePresenter extends ImageBackgroundPresenter {

    ChatMessage message;

    @BindView(R.id.notice)
    TextView tvNotice;

    @BindView(R.id.fl_avatar)
    View avatarFl;

    @BindView(R.id.ll_msg_container)
    View llContainer;

    MessageOperationListener listener;

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }
        // Messages of any other class leave the views untouched.
        if (message instanceof NoticeMsg) {
            ViewUtils.hide(avatarFl);
            // For the current user's own notices, the container drops its right alignment and is
            // centred horizontally; for other senders its layout rules are left as they are.
            if (message.getSender().equals(KwaiApp.ME.getId())) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContainer.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llContainer.setLayoutParams(layoutParams);
            }
            tvNotice.setText(message.getText());
            // The lambda reads the message field when pressed and returns true to consume the
            // event.
            tvNotice.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onMessageView(v, message);
                }
                return true;
            });
        }
    }
}
