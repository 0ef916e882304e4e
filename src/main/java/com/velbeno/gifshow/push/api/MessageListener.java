/*
 * Single callback that receives each push message together with the channel that delivered it.
 */
package com.velbeno.gifshow.push.api;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;

public interface MessageListener {
    void onMessageReceived(PushChannel channel, PushMessageData message);
}
