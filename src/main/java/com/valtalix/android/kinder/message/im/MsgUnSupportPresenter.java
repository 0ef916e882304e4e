/*
 * Shows q() of a j message in messageView, or fixed fallback text when it is empty. A message that
 * is not a j, or a null message, leaves the view unchanged. MsgUnSupportInjector fills the message
 * field before onBind runs.
 */
package com.valtalix.android.kinder.message.im;

import butterknife.BindView;

import com.kwai.imsdk.a.f;
import com.kwai.imsdk.a.j;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.utility.StringUtils;

public class MsgUnSupportPresenter extends RecyclerPresenter {
    @BindView(R.id.message)
    EmojiTextView messageView;
    f message;

    @Override
    protected void onBind() {
        if (message != null && message instanceof j) {
            // When q() is empty, a fixed upgrade notice is shown in place of q().
            messageView.setText(StringUtils.isEmpty((CharSequence) message.q()) ? "[暂不支持查看此类型消息，请升级到最新版本查看。]" : message.q());
        }
    }
}
