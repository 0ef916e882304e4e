/*
 * Turns incoming push messages into Android notifications. handleMessage enters
 * processPushMessage, which acts only while the app is in the background and a user is logged in:
 * it bumps the badge count and, for a non-payload message with an image URL, loads the image
 * asynchronously, then builds the launch intent and the notification and posts it. In the
 * foreground, or when logged out, the message is reported as cancelled instead. buildIntent and
 * applyToNotification let the SDK reuse the same intent and sound settings.
 */
package com.valtalix.android.kinder.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TransientPrefs;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.LaunchActivity;
import com.valtalix.android.kinder.message.MessageStore;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.api.PushMessageHandler;
import com.velbeno.gifshow.push.api.PushMessageIds;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.util.ProcessUtils;
import com.velbeno.image.ImageHelper;
import com.velbeno.image.NoOpImageListener;
import com.velbeno.utility.StringUtils;

public class PushProcessListener implements PushMessageHandler {

    @Override
    public Intent buildIntent(PushMessageData byPushMsg, boolean isPayload) {
        return createIntent((KwaiPushMsgData) byPushMsg, isPayload);
    }

    @Override
    public void applyToNotification(@NonNull NotificationCompat.Builder builder, PushMessageData data) {
        applyDefaults(builder, (KwaiPushMsgData) data);
    }

    @Override
    public boolean handleMessage(Context context, PushMessageData data, PushChannel pushChannel, boolean isPayload, boolean isNotify) {
        return processPushMessage(context, (KwaiPushMsgData) data, pushChannel, isPayload, isNotify);
    }

    /**
     * Every intent opens LaunchActivity in a new task and carries the whole message as a
     * Serializable extra. Only a URI beginning with the kinder: scheme also becomes the intent
     * data, so any other mUri, such as an https link, reaches the launch screen only inside the
     * extra.
     */
    public Intent createIntent(KwaiPushMsgData data, boolean isPayload) {
        LogManager.logDebug("KwaiPushProcessListener", "createIntentByPushMessage: uri=" + data.mUri + " ,isPayload=" + isPayload);
        Intent intent = new Intent(KwaiApp.getAppContext(), LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PUSH_MSG_DATA", data);
        intent.putExtra("flag", 2);
        // A parse failure is logged, and the intent is returned without data so the notification
        // is not abandoned.
        try {
            if (data.mUri != null && data.mUri.startsWith("kinder:")) {
                Uri uri = Uri.parse(data.mUri);
                intent.setData(uri);
                LogManager.logDebug("KwaiPushProcessListener", "setData uri->" + uri);
            }
        } catch (Exception e) {
            LogManager.logError("KwaiPushProcessListener", "createIntentByPushMessage error->" + e);
        }
        return intent;
    }

    /**
     * Returns true when this listener took the message over, either by scheduling its own
     * notification or by suppressing it. It returns false for a background, logged-in message that
     * is silent, is a payload or has no image URL, which leaves that message to the caller.
     */
    public boolean processPushMessage(Context context, KwaiPushMsgData data, PushChannel pushChannel, boolean isPayload, boolean isSilent) {
        LogManager.logDebug("KwaiPushProcessListener", "processPushMessage->" + isPayload + "," + isSilent);
        boolean isHandle = false;
        // A foreground app or a logged-out user falls to the else branch, which reports the
        // message as cancelled and still returns true, so the message counts as handled.
        if (!TransientPrefs.isAppOnForeground() && KwaiApp.ME.isLogin()) {
            if (!isSilent) {
                // The badge is updated for every non-silent message, even one that is then left to
                // the caller.
                updateBadgeCount(data.bizType);
                if (!isPayload && data != null && !StringUtils.isEmpty(data.imageUrl)) {
                    // Replaces the literal six-character escape backslash-u003d with an equals
                    // sign, so a query string that arrives escaped still parses as a URL.
                    data.imageUrl = data.imageUrl.replace("\\u003d", "=");
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.imageUrl));
                    // The image is decoded at 80dp square, converted to pixels for the screen
                    // density, which keeps the large icon small in memory.
                    requestBuilder.setResizeOptions(new ResizeOptions(ScreenUtils.dpToPx(80.0F), ScreenUtils.dpToPx(80.0F)));
                    ImageHelper.loadDrawable(requestBuilder.build(), new NoOpImageListener() {
                        @Override
                        public void onDrawableReady(@Nullable Drawable drawable) {
                            // The load is asynchronous, so the foreground state is checked again;
                            // if the user opened the app in the meantime, no notification is
                            // posted.
                            if (TransientPrefs.isAppOnForeground()) {
                                LogManager.logDebug("KwaiPushProcessListener", "processPushMessage onCompleted OnForeground");
                            } else if (drawable != null && drawable instanceof BitmapDrawable) {
                                Bitmap largeIcon = ((BitmapDrawable) drawable).getBitmap();
                                processNotification(context, data, createIntentWithMessage(data, pushChannel, isPayload), largeIcon);
                            } else {
                                // A failed or non-bitmap image still posts the notification;
                                // buildNotification then puts in the bundled large icon.
                                processNotification(context, data, createIntentWithMessage(data, pushChannel, isPayload), null);
                            }
                        }
                    });
                    // Set before the image finishes loading, so true means a notification is
                    // scheduled, not that it was shown.
                    isHandle = true;
                }
            }
        } else {
            String tips = "show notify cancel for disableShowNotifyOnForeground id: " + getMessageId(data);
            PushManager.getInstance().getPushCallback().reportAction(data, tips);
            isHandle = true;
        }

        return isHandle;
    }

    /**
     * Returns null when data is null, or when a non-payload message lacks a title or body; payload
     * messages need neither. A null intent leaves the notification with no tap action.
     */
    private Intent createIntentWithMessage(KwaiPushMsgData data, PushChannel channel, boolean isPayload) {
        LogManager.logDebug("KwaiPushProcessListener", "createIntentWithPushMessage");
        Intent intent = null;
        if (data != null && (isPayload || !TextUtils.isEmpty(data.mBody) && !TextUtils.isEmpty(data.mTitle)) && (intent = createIntent(data, isPayload)) != null) {
            intent.putExtra("provider", channel.mName);
            intent.putExtra("message_id", getMessageId(data));
            intent.putExtra("PUSH_MSG_DATA", data);
        }
        return intent;
    }

    /**
     * Posts the pair from buildNotification under its integer id and reports success. A null pair,
     * a missing NotificationManager or any exception ends the call with at most a log line.
     */
    private void processNotification(Context context, KwaiPushMsgData data, Intent intent, Bitmap largeIcon) {
        LogManager.logDebug("KwaiPushProcessListener", "processNotification");
        try {
            Pair<Integer, NotificationCompat.Builder> pair = buildNotification(context, data, intent, largeIcon);
            if (pair != null && pair.second != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager == null) {
                    return;
                }
                manager.notify(pair.first, pair.second.build());
                LogManager.logDebug("KwaiPushProcessListener", "show notify success");
                PushManager.getInstance().getPushCallback().reportAction(data, "show notify success id: " + getMessageId(data));
            }
        } catch (Exception e) {
            LogManager.logError("KwaiPushProcessListener", "processNotification->" + e);
        }
    }

    /**
     * An empty message id aborts with a reported error and a null result, because the id is the
     * only source of the notification id.
     */
    private Pair<Integer, NotificationCompat.Builder> buildNotification(Context context, KwaiPushMsgData data, Intent intent, Bitmap largeIcon) {
        String id = getMessageId(data);
        if (StringUtils.isEmpty(id)) {
            LogManager.logError("KwaiPushProcessListener", "show notify failed for id is empty");
            PushManager.getInstance().getPushCallback().reportMessageError(data, new NullPointerException("show notify failed for id is empty"));
            return null;
        }
        // The id's hash serves as both the notification id and the PendingIntent request code. A
        // repeated message id therefore replaces its earlier notification, and FLAG_UPDATE_CURRENT
        // refreshes the intent extras. For example, the id abc always maps to 96354.
        int notificationId = id.hashCode();
        PendingIntent pendingIntent = null;
        if (intent != null) {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Used below Android O, where channels do not exist, and whenever the config returns no
        // channel.
        String channelId = "default_push_sdk_notify_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = PushManager.getInstance().getConfig().getNotificationChannel(data);
            if (null != notificationChannel) {
                channelId = notificationChannel.getId();
            }
        }

        if (largeIcon == null || largeIcon.isRecycled()) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), resolveIcon("notification_icon_large"));
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSmallIcon(resolveIcon("notification_icon_small"))
                        .setLargeIcon(largeIcon)
                        .setTicker(data.mTitle)
                        .setContentTitle(data.mTitle)
                        .setContentText(data.mBody);

        // The user's sound and vibration settings choose the defaults flag, which is applied on
        // top of the fields set above.
        applyDefaults(builder, data);
        return new Pair<>(notificationId, builder);
    }

    /**
     * Looks up a drawable by name at runtime. A result of 0 means no such resource exists, and the
     * application icon is used in its place.
     */
    private static int resolveIcon(String name) {
        int resId = ProcessUtils.getDrawableId(KwaiApp.getAppContext(), name);
        if (resId == 0) {
            resId = KwaiApp.getAppContext().getApplicationInfo().icon;
            LogManager.logDebug("KwaiPushProcessListener", "notification use app icon");
        }
        return resId;
    }

    /**
     * Maps the two switches in the user's settings to one defaults flag: both on gives
     * DEFAULT_ALL, sound only gives DEFAULT_SOUND, vibration only gives DEFAULT_VIBRATE, and
     * neither leaves DEFAULT_LIGHTS.
     */
    public void applyDefaults(@NonNull NotificationCompat.Builder builder, KwaiPushMsgData data) {
        LogManager.logDebug("KwaiPushProcessListener", "reprocessNotification->" + SettingStore.getInstance().getSetting().push);
        if (SettingStore.getInstance().getSetting().soundOpen() && SettingStore.getInstance().getSetting().vibrateOpen()) {
            LogManager.logDebug("KwaiPushProcessListener", "Notification.DEFAULT_ALL");
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else if (SettingStore.getInstance().getSetting().soundOpen()) {
            LogManager.logDebug("KwaiPushProcessListener", "Notification.DEFAULT_SOUND");
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (SettingStore.getInstance().getSetting().vibrateOpen()) {
            LogManager.logDebug("KwaiPushProcessListener", "Notification.DEFAULT_VIBRATE");
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            LogManager.logDebug("KwaiPushProcessListener", "Notification.DEFAULT_LIGHTS");
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
    }

    /**
     * Counts pushes toward the app badge, skipping bizType 1, and shows stored pushes plus unread
     * messages. With 4 stored pushes and 2 unread, a bizType 2 message stores 5 and shows 7, while
     * a bizType 1 message keeps 4 and shows 6.
     */
    public void updateBadgeCount(int bizType) {
        int pushNum = TransientPrefs.getPushNum();
        if (bizType != 1) {
            pushNum++;
            TransientPrefs.setPushNum(pushNum);
        }
        MessageStore.updateBadgeCount(pushNum + TransientPrefs.getUnreadMessage(), null);
    }

    @Override
    public String getMessageId(PushMessageData data) {
        return PushMessageIds.getMessageIdOf(this, data);
    }

    @Override
    public int getNotificationId(PushMessageData data) {
        return PushMessageIds.hashMessageId(this, data);
    }

}
