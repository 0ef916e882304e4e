/*
 * Handles Xiaomi SDK callbacks. Pass-through and clicked messages are parsed and dispatched
 * through PushProcessor, and a successful register result hands the token to PushManager. The
 * first register result this instance sees is posted to the main thread after a delay; later ones
 * are handled at once.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushProcessor;
import com.velbeno.gifshow.push.util.MainThreadPoster;

import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver {

    /**
     * Per instance; cleared by the first register result, so only that one is delayed.
     */
    private boolean mIsFirstMessage = true;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        try {
            // Pass-through messages dispatch with the click flag false and clicks below with true;
            // both report exceptions instead of throwing.
            PushProcessor.dispatchMessage(context, PushManager.getInstance().parsePushMessage(message.getContent()), PushChannel.XIAOMI, false);
        } catch (Exception e) {
            PushManager.getInstance().getPushCallback().reportChannelError(PushChannel.XIAOMI, e);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        try {
            PushProcessor.dispatchMessage(context, PushManager.getInstance().parsePushMessage(message.getContent()), PushChannel.XIAOMI, true);
        } catch (Exception e) {
            PushManager.getInstance().getPushCallback().reportChannelError(PushChannel.XIAOMI, e);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message) {
        if (!mIsFirstMessage) {
            onMessageReceived(message);
        } else {
            // The first register result is handled after a delay.
            MainThreadPoster.postDelayed(() -> onMessageReceived(message), 5000);
            mIsFirstMessage = false;
        }
    }

    void onMessageReceived(MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String token;
        // The token is the first command argument, or null when the list is null or empty.
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        } else {
            token = null;
        }
        // Only a register command with result code 0 stores the token. For example, arguments
        // ["t"] with code 0 register "t", while any other code stores nothing.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            PushManager.getInstance().registerToken(PushChannel.XIAOMI, token);
        }
    }
}
