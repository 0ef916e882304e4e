/*
 * Message of an unrecognised type whose text and summary are its unknownTips, or the shared static
 * defaultSummary when those are empty; the payload bytes are ignored.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kwai.imsdk.internal.data.KwaiMessageBase;

public class UnknownMessage extends ChatMessage {

    public static String defaultSummary = "";

    public UnknownMessage(KwaiMessageBase data) {
        super(data);
    }

    @Override
    public void handleContent(byte[] content) {
    }

    @Override
    public String getText() {
        return getSummary();
    }

    @Override
    public String getSummary() {
        return TextUtils.isEmpty(getUnknownTips()) ? defaultSummary : getUnknownTips();
    }
}
