/*
 * Shows the fallback text for a message type the chat does not recognize. onBind displays the
 * message's own unknown-type tip when one is present, and otherwise a default string resource.
 */
package com.valtalix.android.kinder.message.chat;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.UnknownMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.StringUtils;

public class MsgUnSupportPresenter extends ImageBackgroundPresenter {

    @BindView(R.id.message)
    EmojiTextView messageView;

    ChatMessage message;

    @Override
    protected void onBind() {
        if (this.message != null
                && this.message instanceof UnknownMessage) {
            String content = this.message.getUnknownTips();
            // Trimming before the second check makes a whitespace-only tip such as "  " fall back
            // to the default text.
            if (!StringUtils.isEmpty(content)) {
                content = content.trim();
            }
            if (!StringUtils.isEmpty(content)) {
                messageView.setText(content);
            } else {
                messageView.setText(R.string.im_unsupport_text);
            }
        }
    }

}
