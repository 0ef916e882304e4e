/*
 * Shows a NoticeMessage's text in a single TextView. A null message or any other message type
 * leaves the view's previous text in place.
 */
package com.valtalix.android.kinder.message.im;

import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.NoticeMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class MsgNoticePresenter extends RecyclerPresenter {

    ChatMessage message;

    @BindView(R.id.notice)
    TextView tvNotice;

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }
        if (!(message instanceof NoticeMessage)) {
            return;
        }

        tvNotice.setText(message.getText());
    }

}
