/*
 * Supplies the push SDK with the app's configuration: the handler that builds and shows
 * notifications, the token listener, the reporting callback, the message model class and which
 * activities may host push UI. Each handler getter builds a fresh instance per call, so these
 * handlers share no state between calls. Methods with no app-specific choice forward to
 * PushConfigDefaults and pass this config along, so those defaults can read the other values given
 * here.
 */
package com.valtalix.android.kinder.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.login.LoginSplashActivity;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.api.ActivityCallbacks;
import com.velbeno.gifshow.push.api.PushCallback;
import com.velbeno.gifshow.push.api.PushConfig;
import com.velbeno.gifshow.push.api.PushConfigDefaults;
import com.velbeno.gifshow.push.api.PushEventReporter;
import com.velbeno.gifshow.push.api.PushLifecycleHandler;
import com.velbeno.gifshow.push.api.PushMessageHandler;
import com.velbeno.gifshow.push.api.TokenListener;
import com.velbeno.gifshow.push.model.PushMessageData;

public class PushInitConfig implements PushConfig {

    /**
     * Kept for the object's lifetime and returned by getContext; the caller decides whether it is
     * an application or an activity context.
     */
    private Context context;

    public PushInitConfig(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public PushMessageHandler getMessageHandler() {
        return new PushProcessListener();
    }

    @Override
    public boolean isActivityAllowed(Activity activity) {
        LogManager.logInfo("KwaiPushInitConfig", "isHomeActivity->" + activity);
        // Because instanceof is used, subclasses of these two screens also pass; every other
        // activity gets false.
        return activity instanceof LoginSplashActivity || activity instanceof MainActivity;
    }

    @Nullable
    @Override
    public TokenListener getTokenListener() {
        return new PushRegisterListener();
    }

    @Nullable
    @Override
    public PushCallback getCallback() {
        return new PushApiService();
    }

    @Override
    public Class<? extends PushMessageData> getMessageClass() {
        // PushProcessListener casts every PushMessageData it receives to KwaiPushMsgData, so this
        // class must stay in step with that handler.
        return KwaiPushMsgData.class;
    }


    @Override
    public boolean shouldRegister() {
        return true;
    }


    @Override
    public boolean isPushEnabled() {
        // Fixed at false regardless of any setting, while shouldRegister and isEnabled are fixed
        // at true.
        return false;
    }

    @Override
    public boolean isEnabled(boolean globalConfig) {
        return true;
    }

    @Override
    public NotificationChannel getNotificationChannel(PushMessageData data) {
        // On Android O and later, buildNotification in PushProcessListener takes its channel id
        // from PushManager's config; when that config is this object, the default channel returned
        // here decides where notifications post.
        return PushConfigDefaults.getDefaultNotificationChannel(this, data);
    }

    @Override
    public Context getContextFor(PushChannel pushChannel) {
        return PushConfigDefaults.getDefaultContext(this, pushChannel);
    }

    @Override
    public boolean isChannelEnabled(PushChannel channel) {
        return PushConfigDefaults.isChannelEnabledByDefault(this, channel);
    }

    @Override
    public boolean isChannelAllowed(PushChannel channel) {
        return PushConfigDefaults.isChannelAllowedByDefault(this, channel);
    }

    @Override
    public ActivityCallbacks getActivityCallbacks(PushChannel channel) {
        return PushConfigDefaults.getDefaultActivityCallbacks(this, channel);
    }

    @Override
    public PushLifecycleHandler getLifecycleHandler() {
        return PushConfigDefaults.getDefaultLifecycleHandler(this);
    }

    @Override
    public int getSmallIcon() {
        return PushConfigDefaults.getDefaultSmallIcon(this);
    }

    @Override
    public PushEventReporter getEventReporter() {
        return PushConfigDefaults.getDefaultEventReporter(this);
    }

    @Override
    public Gson getGson() {
        return PushConfigDefaults.createDefaultGson(this);
    }
}
