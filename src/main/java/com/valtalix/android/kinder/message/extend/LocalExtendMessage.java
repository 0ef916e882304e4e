/*
 * Chat message built locally from a target id with type 2100. The current user is passed to the
 * base constructor and the target is set as sender. It has no summary or content, only an enabled
 * flag that starts true.
 */
package com.valtalix.android.kinder.message.extend;

import com.kwai.imsdk.msg.ChatMessage;
import com.valtalix.android.kinder.KwaiApp;

public class LocalExtendMessage extends ChatMessage {

    private boolean enabled = true;

    public LocalExtendMessage(String imtarget) {
        super(0, KwaiApp.ME.getId());
        setSender(imtarget);
        setMsgType(2100);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void handleContent(byte[] bytes) {

    }
}
