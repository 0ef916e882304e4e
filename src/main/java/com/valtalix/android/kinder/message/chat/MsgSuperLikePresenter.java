/*
 * Renders the note attached to a super-like message, for the receiving side only. onBind hides the
 * whole row when the current user sent the message. Otherwise it shows the note text from the
 * message attachment and a fixed caption. Long-pressing the note hands the view and message to the
 * MessageOperationListener.
 */
package com.valtalix.android.kinder.message.chat;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.ChatMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.LikeMsgInfo;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.StringUtils;

public class MsgSuperLikePresenter extends ImageBackgroundPresenter {

    @BindView(R.id.fl_avatar)
    View avatarFl;

    @BindView(R.id.tv_superlike)
    TextView tvSuperLike;

    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @BindView(R.id.rl_layout)
    View rootLayout;

    MessageOperationListener listener;

    ChatMessage message;

    @Override
    protected void onCreate() {
        super.onCreate();
        Log.d("MsgSuperLikePresenter", "onCreate");
    }

    @Override
    protected void onBind() {
        Log.d("MsgSuperLikePresenter", "onBind");
        if (message != null
                && message instanceof CustomMsg) {
            String sender = message.getSender();
            // Own messages return here, before any text or long-press handler is set.
            if (StringUtils.equals(KwaiApp.ME.getId(), sender)) {
                ViewUtils.hide(rootLayout);
                ViewUtils.hide(avatarFl);
                return;
            }

            CustomMsg likeMsg = (CustomMsg) message;
            // The attachment must be a CustomMsgModel whose data is a LikeMsgInfo. Any other shape
            // throws a ClassCastException here, and a null attachment throws a
            // NullPointerException on the next line.
            CustomMsgModel customMsgModel = (CustomMsgModel) likeMsg.getAttachment();
            LikeMsgInfo lastMsgInfo = (LikeMsgInfo) customMsgModel.data;
            tvSuperLike.setText(lastMsgInfo.superLikeText);
            // Re-showing the root undoes a hide left by an earlier own-message bind of the same
            // recycled view.
            ViewUtils.show(rootLayout);
            tvNotice.setText("以上是对方超级喜欢的附言");

            // The long-press handler is replaced on each bind, so it always refers to the current
            // message through the presenter field.
            tvSuperLike.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onMessageView(v, MsgSuperLikePresenter.this.message);
                }
                return true;
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("MsgSuperLikePresenter", "onDestroy");
    }
}
