/*
 * Static fallbacks that a PushConfig implementation can delegate to. Each method takes the config
 * as its first argument, and most ignore it. Channel enablement depends on the device ROM as
 * reported by RomUtils. The Gson factory reads getMessageClass() from the config, and the
 * notification-channel fallback reads the PushManager singleton.
 */
package com.velbeno.gifshow.push.api;

import android.app.NotificationChannel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.util.RomUtils;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushMessageDataDeserializer;

public abstract class PushConfigDefaults {

    @NonNull
    public static Context getDefaultContext(PushConfig config, PushChannel channel) {
        return config.getContext();
    }

    public static boolean isChannelEnabledByDefault(PushConfig config, PushChannel channel) {
        // A vendor channel is enabled only on that vendor's ROM. For example, HUAWEI returns true
        // only when RomUtils.isHuawei() is true. Every channel not listed here is enabled.
        switch (channel) {
            case HUAWEI:
                return RomUtils.isHuawei();
            case OPPO:
                return RomUtils.isOppo();
            case VIVO:
                return RomUtils.isVivo();
            case MEIZU:
                return RomUtils.isMeizu();
            default:
                return true;
        }
    }

    public static boolean isChannelAllowedByDefault(PushConfig config, PushChannel channel) {
        return true;
    }

    @Nullable
    public static PushLifecycleHandler getDefaultLifecycleHandler(PushConfig config) {
        return null;
    }

    public static int getDefaultSmallIcon(PushConfig config) {
        return 10;
    }

    @Nullable
    public static ActivityCallbacks getDefaultActivityCallbacks(PushConfig config, PushChannel channel) {
        return null;
    }

    @Nullable
    public static NotificationChannel getDefaultNotificationChannel(PushConfig config, PushMessageData message) {
        // The message is ignored; every message gets the same channel held by PushManager.
        return PushManager.getInstance().getDefaultChannel();
    }

    public static PushEventReporter getDefaultEventReporter(PushConfig config) {
        // The result is null although the method is not marked @Nullable, so callers of
        // getEventReporter() must check for null before reporting.
        return null;
    }

    public static com.google.gson.Gson createDefaultGson(PushConfig config) {
        // Messages of the configured class are parsed through PushMessageDataDeserializer.
        // Disabling HTML escaping keeps characters such as < and & literal in serialized JSON
        // rather than writing them as unicode escapes.
        return new com.google.gson.GsonBuilder().registerTypeAdapter(config.getMessageClass(), new PushMessageDataDeserializer()).disableHtmlEscaping().create();
    }

}
