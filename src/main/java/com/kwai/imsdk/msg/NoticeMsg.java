package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kwai.imsdk.internal.data.KwaiMessageBase;

/**
 * Text message whose displayed text falls back to the summary when the stored text is null or
 * empty.
 */
public class NoticeMsg extends TextMsg {
    public NoticeMsg(int targetType, String target, String noticeMsg) {
        super(targetType, target, noticeMsg);
    }

    public NoticeMsg(int targetType, String target, String noticeMsg, byte[] extra) {
        super(targetType, target, noticeMsg, extra);
    }

    public NoticeMsg(KwaiMessageBase messageBase) {
        super(messageBase);
    }

    @Override
    public String getText() {
        if (TextUtils.isEmpty(super.getText())) {
            return getSummary();
        } else {
            return super.getText();
        }
    }
}
