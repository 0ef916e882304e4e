/*
 * Contract a push integration implements to supply everything the push code needs: contexts,
 * per-channel enable and allow switches, a notification icon, a Gson instance, the message class
 * and its handler, and optional listeners and reporters. PushConfigDefaults holds fallback
 * implementations for many of these methods.
 */
package com.velbeno.gifshow.push.api;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;

public interface PushConfig {

    boolean isPushEnabled();

    /**
     * Takes a channel's enabled state and returns an overall decision.
     */
    boolean isEnabled(boolean channelEnabled);

    @NonNull
    Context getContext();

    @NonNull
    Context getContextFor(PushChannel channel);

    boolean isChannelEnabled(PushChannel channel);

    boolean isChannelAllowed(PushChannel channel);

    int getSmallIcon();

    /**
     * The default instance registers a deserializer for getMessageClass(), so the two methods must
     * agree on the class.
     */
    com.google.gson.Gson getGson();

    boolean shouldRegister();

    boolean isActivityAllowed(Activity activity);

    Class<? extends PushMessageData> getMessageClass();

    @NonNull
    PushMessageHandler getMessageHandler();

    /**
     * Null means no activity callbacks for that channel, which is also what the fallback returns.
     */
    @Nullable
    ActivityCallbacks getActivityCallbacks(PushChannel channel);

    @Nullable
    TokenListener getTokenListener();

    @Nullable
    PushCallback getCallback();

    @Nullable
    PushLifecycleHandler getLifecycleHandler();

    @Nullable
    NotificationChannel getNotificationChannel(PushMessageData message);

    PushEventReporter getEventReporter();

}
