/*
 * Shows an interactive custom message as a text bubble. The text is the info's title, or the
 * model's title when that is empty. The bubble background depends on whether the current user sent
 * the message, and a long press on the text forwards the view and message to the listener.
 */
package com.valtalix.android.kinder.message.chat;

import android.widget.ImageView;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.InteractiveMsgInfo;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.StringUtils;

public class MsgInteractivePresenter extends ImageBackgroundPresenter {

    @BindView(R.id.message)
    EmojiTextView messageView;

    @BindView(R.id.iv_text_bg)
    ImageView bgView;

    ChatMessage message;

    MessageOperationListener listener;

    /**
     * Static, so every instance shares one colour read from resources on the first onCreate; the
     * value 0 means not yet loaded.
     */
    private static int mainColor;

    @Override
    protected void onCreate() {
        super.onCreate();
        messageView.getKSTextDisplayHandler().setDisplayType(1);
        if (mainColor == 0) {
            mainColor = KwaiApp.getAppContext().getResources().getColor(R.color.maincolor_blue);
        }
    }

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }
        if (message instanceof CustomMsg) {
            // The attachment and its data are cast unchecked, so any other attachment type throws
            // here.
            CustomMsgModel model = (CustomMsgModel) ((CustomMsg) message).getAttachment();
            InteractiveMsgInfo data = (InteractiveMsgInfo) model.data;

            boolean isMine = StringUtils.equals(message.getSender(), KwaiApp.ME.getId());
            setImageBackground(bgView, isMine);

            // With no data, the text and long-press listener keep whatever the previous bind set,
            // though the background is still updated.
            if (data != null) {
                messageView.setText(StringUtils.isEmpty(data.title) ? model.title : data.title);
                ClickUtils.setLongClickListener(messageView, view -> {
                    if (listener != null) {
                        listener.onMessageView(view, message);
                    }
                    return true;
                });
            }
        }
    }

}
