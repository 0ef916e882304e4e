/*
 * Supplies the push library with this app's settings and collaborators. It holds the given
 * Context, hands out new PushNotificationProcessor, PushTokenCallback and KwaiPushListener
 * instances on each create call, and names MainActivity as the launch target and KwaiPushMsgData
 * as the message type. Every remaining setting is a fixed constant.
 */
package com.valtalix.android.kinder.push;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valtalix.android.kinder.home.MainActivity;
import com.velbeno.gifshow.push.api.PushConfig;
import com.velbeno.gifshow.push.api.PushEventListener;
import com.velbeno.gifshow.push.api.PushProcessListener;
import com.velbeno.gifshow.push.api.PushTokenListener;
import com.velbeno.gifshow.push.model.PushMessageData;

/**
 * 推送配置
 */

public class KwaiPushConfig implements PushConfig {

    private Context context;

    public KwaiPushConfig(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public boolean isPushEnabled(boolean isLogin) {
        // Push stays enabled whether or not the user is logged in; isLogin is ignored.
        return true;
    }

    @Override
    @NonNull
    public PushProcessListener createProcessListener() {
        return new PushNotificationProcessor();
    }

    @Override
    public Class<? extends Activity> getLaunchActivity() {
        return MainActivity.class;
    }

    @Override
    @Nullable
    public PushTokenListener createTokenCallback() {
        return new PushTokenCallback();
    }

    @Override
    @Nullable
    public PushEventListener createEventListener() {
        return new KwaiPushListener();
    }

    @Override
    public Class<? extends PushMessageData> getMessageDataClass() {
        // PushNotificationProcessor casts every incoming PushMessageData to KwaiPushMsgData, so
        // changing this class would make those casts throw.
        return KwaiPushMsgData.class;
    }

    @Override
    public boolean isForegroundShowEnabled() {
        return true;
    }

    @Override
    public boolean isSilentMode() {
        return false;
    }

    @Override
    public long getIntervalMillis() {
        // A fixed interval of 1000 ms, that is, one second.
        return 1000;
    }

}
