/*
 * Turns received push messages into notifications or activity launches. dispatchMessage() moves
 * each message onto PushManager's work thread. There, processMessage() drops repeated non-payload
 * messages by id, records the id in PushConfigStore's bounded list, lets the registered
 * PushMessageHandler handle the message, and otherwise shows a notification or starts the click
 * intent. buildNotification() and createClickIntent() use the same handler for ids, notification
 * ids, intents and customization, so setProcessListener(), called from PushManager.init, must run
 * first. Outcomes are reported to the API service and the event reporter.
 */
package com.velbeno.gifshow.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.velbeno.gifshow.push.api.PushMessageHandler;
import com.velbeno.gifshow.push.util.IntentUtils;
import com.velbeno.gifshow.push.util.ProcessUtils;
import com.velbeno.gifshow.push.model.PushMessageData;

import java.util.List;

public class PushProcessor {
    /**
     * Static and shared by all calls; set by PushManager.init().
     */
    private static PushMessageHandler<PushMessageData> processListener;

    public static void setProcessListener(PushMessageHandler<PushMessageData> listener) {
        processListener = listener;
    }

    public static void dispatchMessage(Context context, PushMessageData data, PushChannel channel, boolean isPayload) {
        // Requires PushManager.init(). Running on its single work thread means the read, check and
        // save of the seen-id list do not interleave between messages dispatched here.
        PushManager.getInstance().getWorkHandler().post(() -> processMessage(context, data, channel, isPayload));
    }

    private static void processMessage(Context context, PushMessageData data, PushChannel channel, boolean isPayload) {
        Context appContext = context.getApplicationContext();
        if (PushManager.getInstance().isDebug()) {
            Log.i("push", "PushProcessor process data: " + new Gson().toJson(data) + " , pushChannel: " + channel + " , isPayload: " + isPayload);
        }

        if (data == null) {
            if (PushManager.getInstance().isDebug()) {
                Log.e("push", "process push msg failed for data is null");
            }

            // Null data ends here after reporting; the NullPointerException only carries the
            // message and is not thrown.
            PushManager.getInstance().getPushCallback().reportError(channel, data, new NullPointerException("process push msg failed for data is null"));
        } else {
            String id = processListener.getMessageId(data);
            PushConfigStore configStore = PushConfigStore.getInstance(appContext);
            List<String> uniqueIds = configStore.getUniqueIds();
            PushManager.getInstance().getPushCallback().reportReceived(channel, data);
            // Only non-payload messages are dropped as duplicates. The handler still sees them,
            // with its last argument true, and no notification is shown.
            if (!isPayload && uniqueIds.contains(id)) {
                PushManager.getInstance().getApiService().onMessageDisplayed(channel, data, "duplicated", isPayload);
                if (processListener != null) {
                    processListener.handleMessage(appContext, data, channel, isPayload, true);
                }

                String message = "process push msg cancel for id is duplicated: " + id;
                if (PushManager.getInstance().isDebug()) {
                    Log.w("push", message);
                }

                PushManager.getInstance().getPushCallback().reportAction(data, message);
            } else {
                if (!uniqueIds.contains(id)) {
                    // Example with a limit of 3: [a, b, c] plus d gives [a, b, c, d], size 4
                    // exceeds 3, so index 0 is removed and [b, c, d] is saved. At most one id is
                    // removed per call.
                    uniqueIds.add(id);
                    if (uniqueIds.size() > PushManager.getInstance().getUniqueIdLimit()) {
                        uniqueIds.remove(0);
                    }

                    configStore.saveUniqueIds(uniqueIds);
                }

                Intent intent = createClickIntent(data, channel, isPayload);
                boolean updateDataResult = false;
                if (processListener != null) {
                    // A true result means the handler dealt with display itself, so neither a
                    // notification nor an activity start follows.
                    updateDataResult = processListener.handleMessage(appContext, data, channel, isPayload, false);
                }

                // Without an intent nothing is shown and the outcome is reported as "sneaked".
                // With one, "notified" is reported even when the handler took over display.
                if (intent != null) {
                    if (!updateDataResult) {
                        if (!isPayload) {
                            showNotification(appContext, data, intent);
                        } else {
                            // Payload messages open the intent directly instead of posting a
                            // notification.
                            appContext.startActivity(intent);
                        }
                    }

                    PushManager.getInstance().getApiService().onMessageDisplayed(channel, data, "notified", isPayload);
                    if (PushManager.getInstance().isDebug()) {
                        Log.i("push", "process push msg success id: " + id);
                    }

                    PushManager.getInstance().getPushCallback().reportAction(data, "processed");
                } else {
                    PushManager.getInstance().getApiService().onMessageDisplayed(channel, data, "sneaked", isPayload);
                    String message = "process push msg failed for intent is null id: " + id;
                    if (PushManager.getInstance().isDebug()) {
                        Log.e("push", message);
                    }

                    PushManager.getInstance().getPushCallback().reportError(channel, data, new NullPointerException(message));
                }
            }
        }
    }

    public static void showNotification(Context context, PushMessageData data, Intent intent) {
        Pair notifyPair = buildNotification(context, data, intent);
        // Posts only when buildNotification returned a builder. The handler's notification id is
        // used, so a later message with the same id replaces the one shown.
        if (notifyPair != null && notifyPair.second != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.notify((Integer) notifyPair.first, ((Builder) notifyPair.second).build());
                if (PushManager.getInstance().isDebug()) {
                    Log.i("push", "show notify success id: " + processListener.getMessageId(data));
                }

                PushManager.getInstance().getPushCallback().reportAction(data, "notify_shown");
            }
        }

    }

    /**
     * Returns null when the message id is empty, or when the app is in the foreground and
     * config.isEnabled(false) holds. Otherwise returns the handler's notification id paired with a
     * configured builder for the caller to build.
     */
    public static Pair<Integer, Builder> buildNotification(Context context, PushMessageData data, Intent intent) {
        String id = processListener.getMessageId(data);
        if (TextUtils.isEmpty(id)) {
            if (PushManager.getInstance().isDebug()) {
                android.util.Log.e("push", "show notify failed for id is empty");
            }

            PushManager.getInstance().getPushCallback().reportMessageError(data, new NullPointerException("show notify failed for id is empty"));
        } else if (!PushManager.getInstance().isBackground() && PushManager.getInstance().getConfig().isEnabled(false)) {
            String message = "show notify cancel for disableShowNotifyOnForeground id: " + id;
            if (PushManager.getInstance().isDebug()) {
                android.util.Log.w("push", message);
            }

            PushManager.getInstance().getPushCallback().reportAction(data, message);
        } else {
            Integer resultId = processListener.getNotificationId(data);
            PendingIntent pendingIntent = null;
            if (intent != null) {
                // The notification id doubles as the request code, so each notification keeps its
                // own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras
                // of a matching one.
                pendingIntent = PendingIntent.getActivity(context, resultId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The same id that PushManager.createDefaultChannel registers; on O+ the config may
            // pick a per-message channel instead.
            String channelId = "default_push_sdk_notify_channel";
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                NotificationChannel notificationChannel = PushManager.getInstance().getConfig().getNotificationChannel(data);
                if (notificationChannel != null) {
                    channelId = notificationChannel.getId();
                }
            }

            // Both icons are checked in PushManager.validateConfig() when push is enabled.
            Builder builder = (new Builder(context, channelId)).setContentIntent(pendingIntent).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH).setSmallIcon(getResourceId("notification_icon_small")).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getResourceId("notification_icon_large"))).setTicker(data.mTitle).setContentTitle(data.mTitle).setContentText(data.mBody);
            // Without a sound name this method sets neither a sound nor the default sound.
            if (!TextUtils.isEmpty(data.mSound)) {
                int soundResId = 0;

                try {
                    // Sound file name without extension resolves to a raw resource
                    String fileName = data.mSound.substring(0, data.mSound.indexOf("."));
                    soundResId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
                } catch (Exception e) {
                    android.util.Log.e("push", "get raw sound res error", e);
                }

                // Zero means the raw resource is missing, or the name had no dot and substring()
                // threw. Both fall back to the default sound. Example: "ding.mp3"
                // looks up raw "ding".
                if (soundResId == 0) {
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                } else {
                    builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId));
                }
            }

            // The handler runs last, so its changes override the settings made above.
            processListener.applyToNotification(builder, data);
            return new Pair(resultId, builder);
        }

        return null;
    }

    public static Intent createClickIntent(PushMessageData data, PushChannel pushChannel, boolean isPayload) {
        // Returns null for null data, for non-payload data missing a title or body, or when the
        // handler builds no intent.
        if (data == null) {
            return null;
        } else if (!isPayload && (TextUtils.isEmpty(data.mBody) || TextUtils.isEmpty(data.mTitle))) {
            return null;
        } else {
            Intent result = null;
            Intent intent = processListener.buildIntent(data, isPayload);
            if (intent != null) {
                // For HUAWEI, IntentUtils.clearFlags is applied with FLAG_ACTIVITY_CLEAR_TOP
                // before the extras are added.
                if (pushChannel == PushChannel.HUAWEI) {
                    IntentUtils.clearFlags(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // PushManager.handleClickIntent reads back these three extras and ignores intents
                // lacking provider or message_id.
                intent.putExtra("provider", pushChannel.mName);
                intent.putExtra("message_id", processListener.getMessageId(data));
                intent.putExtra("PUSH_MSG_DATA", data);
                result = intent;
            }

            return result;
        }
    }

    private static int getResourceId(String drawableName) {
        // Looks up a drawable by name in the config's context; 0 means it does not exist, as
        // validateConfig treats it.
        Context context = PushManager.getInstance().getConfig().getContext();
        return ProcessUtils.getDrawableId(context, drawableName);
    }
}
