/*
 * Shows a flower message bubble: the background depends on whether the current user sent it, a
 * long press goes to listener.onMessageView and is always consumed, and a tap calls
 * listener.onDestroy when a listener is set.
 */
package com.valtalix.android.kinder.message.chat;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

public class MsgFlowerPresenter extends ImageBackgroundPresenter {

    @BindView(R.id.fl_flower)
    View flowerLayout;

    ChatMessage message;
    MessageOperationListener listener;

    @Override
    protected void onBind() {
        // Sent messages use the flower background, received ones the white one.
        if (TextUtils.equals(message.getSender(), KwaiApp.ME.getId())) {
            flowerLayout.setBackgroundResource(R.drawable.msg_pop_bg_flower);
        } else {
            flowerLayout.setBackgroundResource(R.drawable.msg_pop_bg_white);
        }
        flowerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onMessageView(v, message);
                }
                return true;
            }
        });
        ClickUtils.setOnClickListener(flowerLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDestroy();
                }
            }
        });
    }
}
