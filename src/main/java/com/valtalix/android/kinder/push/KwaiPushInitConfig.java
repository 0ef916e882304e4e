/*
 * Supplies the push SDK with this app's settings: its context, a message processor, an API
 * service, a registration listener, the custom message data class and which activities count as
 * home. Every remaining setting is delegated to PushInitConfigDefaults with this instance passed
 * in. The processor casts incoming data to KwaiPushMsgData, so getPushMessageDataClass and
 * KwaiPushMessageProcessor must stay in step.
 */
package com.valtalix.android.kinder.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.login.LoginSplashActivity;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.api.ChannelOptions;
import com.velbeno.gifshow.push.api.PushApiService;
import com.velbeno.gifshow.push.api.PushInitConfig;
import com.velbeno.gifshow.push.api.PushInitConfigDefaults;
import com.velbeno.gifshow.push.api.PushListener;
import com.velbeno.gifshow.push.api.PushMessageProcessor;
import com.velbeno.gifshow.push.api.PushOptions;
import com.velbeno.gifshow.push.api.TokenRegisterListener;
import com.velbeno.gifshow.push.model.PushMessageData;

public class KwaiPushInitConfig implements PushInitConfig {

    private Context context;

    public KwaiPushInitConfig(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public PushMessageProcessor getPushMessageProcessor() {
        // Returns a new instance on each call. Nothing is shared between instances, because the
        // processor has no fields.
        return new KwaiPushMessageProcessor();
    }


    /**
     * 判断activity是否为home activity
     */
    @Override
    public boolean isHomeActivity(Activity activity) {
        Logger.info("KwaiPushInitConfig", "isHomeActivity->" + activity);
        // Both the login splash and the main screen are treated as home, whether or not the user
        // is logged in.
        if (activity instanceof LoginSplashActivity || activity instanceof MainActivity) {
            return true;
        }
        return false;
    }

    /**
     * 注册Token时回调
     */
    @Nullable
    @Override
    public TokenRegisterListener getRegisterListener() {
        // Returns a new listener on each call; the SDK is not handed a shared instance.
        return new PushRegisterListener();
    }

    @Nullable
    @Override
    public PushApiService getPushApiService() {
        // Returns a new service on each call. That is harmless, because KwaiPushApiService keeps
        // no state.
        return new KwaiPushApiService();
    }

    /**
     * @return 自定义PushMessageData类
     */
    @Override
    public Class<? extends PushMessageData> getPushMessageDataClass() {
        // The SDK deserializes messages into this class. KwaiPushMessageProcessor casts to it
        // without checking, so changing it here breaks that cast.
        return KwaiPushMsgData.class;
    }

    @Override
    public boolean needReInit() {
        // Fixed answers: always re-initialize, never show a push badge, and always register after
        // init whatever isTV says.
        return true;
    }

    @Override
    public boolean enableShowPushBadge() {
        return false;
    }

    @Override
    public boolean needRegisterAfterInit(boolean isTV) {
        return true;
    }

    @Override
    public NotificationChannel getNotificationChannel(PushMessageData pushMessageData) {
        // Delegates to the defaults. buildNotification also calls this on Android O and above to
        // pick the channel id.
        return PushInitConfigDefaults.getNotificationChannel(this, pushMessageData);
    }

    @Override
    public Context getChannelContext(PushChannel channel) {
        return PushInitConfigDefaults.getChannelContext(this, channel);
    }

    @Override
    public boolean isChannelEnabled(PushChannel channel) {
        return PushInitConfigDefaults.isChannelEnabled(this, channel);
    }

    @Override
    public boolean needRegisterChannel(PushChannel channel) {
        return PushInitConfigDefaults.needRegisterChannel(this, channel);
    }

    @Override
    public ChannelOptions getChannelOptions(PushChannel channel) {
        return PushInitConfigDefaults.getChannelOptions(this, channel);
    }

    @Override
    public PushListener getPushListener() {
        return PushInitConfigDefaults.getPushListener(this);
    }

    @Override
    public int getNotificationColor() {
        return PushInitConfigDefaults.getNotificationColor(this);
    }

    @Override
    public PushOptions getOptions() {
        return PushInitConfigDefaults.getOptions(this);
    }

    @Override
    public com.google.gson.e getGson() {
        return PushInitConfigDefaults.getGson(this);
    }
}
