/*
 * Handles push messages for the library by casting each PushMessageData to KwaiPushMsgData. While
 * the app is in the foreground it logs a cancel. In the background it bumps the badge and, when
 * there is an image URL, loads the image asynchronously. The load callback builds the payload
 * intent and a notification, then posts it through NotificationManager. The notification id comes
 * from the hash of the message id. Badge and foreground state are read from TransientPreferences.
 */
package com.valtalix.android.kinder.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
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
import android.util.Log;
import android.util.Pair;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TransientPreferences;
import com.valtalix.android.kinder.business.message.MessageBadgeManager;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.api.PushProcessListener;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.image.ImageCallback;
import com.velbeno.image.ImageLoader;
import com.velbeno.utility.StringUtils;

/**
 * 处理通知样式等相关信息
 */

public class PushNotificationProcessor implements PushProcessListener {


    @Override
    public Intent createIntent(PushMessageData data, boolean isCore) {
        // Each of these adapters casts blindly, so any data that is not a KwaiPushMsgData throws
        // ClassCastException.
        return buildIntent((KwaiPushMsgData) data, isCore);
    }

    @Override
    public void customizeNotification(@NonNull NotificationCompat.Builder builder, PushMessageData data) {
        reprocessNotification(builder, (KwaiPushMsgData) data);
    }

    @Override
    public boolean onPushMessage(Context context, PushMessageData data, PushChannel pushChannel, boolean isCore, boolean isForeground) {
        return processPushMessage(context, (KwaiPushMsgData) data, pushChannel, isCore, isForeground);
    }

    /**
     * Always returns a non-null intent that opens MainActivity.
     */
    public Intent buildIntent(KwaiPushMsgData data, boolean isCore) {
        Log.i("KwaiPushProcessListener", "createIntentByPushMessage: uri=" + data.mUri + " ,isPayloadToPushChannel=" + isCore);

        Intent intent = new Intent(KwaiApp.getAppContext(), MainActivity.class);
        // The intent is started from the application context rather than an Activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag", 2);

        try {
            // Only kinder: URIs are attached. A null or other URI, or a parse failure, leaves a
            // plain MainActivity intent.
            if (data.mUri != null && data.mUri.startsWith("kinder:")) {
                Uri uri = Uri.parse(data.mUri);
                intent.setData(uri);
            }
        } catch (Exception e) {
            Log.e("KwaiPushProcessListener", "createIntentByPushMessage error", e);
        }
        return intent;
    }

    /**
     * @return 是否已经处理过了
     */
    public boolean processPushMessage(final Context context, final KwaiPushMsgData data, final PushChannel pushChannel,
                                      final boolean payloadToPushChannel, final boolean isForeground) {
        // There are three outcomes. If the app is in the foreground, a cancel is logged and the
        // method returns true. In the background with an image URL and no channel payload, a load
        // starts and it returns true. In every other case it returns false, leaving the message to
        // the caller.
        boolean processed = false;
        Log.d("KwaiPushProcessListener", "processPushMessage->" + payloadToPushChannel + "," + isForeground);
        // This uses TransientPreferences' view of the foreground, not the isForeground argument.
        // The argument only decides whether the background branch runs.
        if (TransientPreferences.isAppOnForeground()) {
            String cancelReason = "show notify cancel for disableShowNotifyOnForeground id: " + getMessageId(data);
            PushManager.getInstance().getLogger().logNotifyCancel(data, cancelReason);
            processed = true;
        } else if (!isForeground) {
            // The badge is bumped for every background message but bizType 1, whether or not an image
            // is loaded.
            if (data == null || data.bizType != 1) {
                updateBadgeCount();
            }
            // Payload-to-channel messages and messages without an image URL get no custom
            // notification here, so processed stays false even after the badge was bumped.
            if (!payloadToPushChannel && data != null && !StringUtils.isEmpty((CharSequence) data.imageUrl)) {
                ImageRequestBuilder imgRequestBuidler = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.imageUrl));
                // The image is requested resized to 80dp on each side.
                imgRequestBuidler.setResizeOptions(new ResizeOptions(ScreenUtils.dpToPx(80.0F), ScreenUtils.dpToPx(80.0F)));
                ImageLoader.load(imgRequestBuidler.build(), new ImageCallback() {
                    @Override
                    public void onCompleted(@Nullable Drawable drawable) {
                        // The app may have come to the foreground while the image loaded. In that
                        // case nothing is shown and no cancel is logged.
                        if (TransientPreferences.isAppOnForeground()) {
                            Log.d("KwaiPushProcessListener", "processPushMessage onCompleted OnForeground");
                            return;
                        }
                        // A null drawable or a non-bitmap drawable falls through with a null
                        // image, which buildNotification replaces with the default large icon.
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            showNotification(context, data,
                                    buildPayloadIntent(data, pushChannel, payloadToPushChannel), bitmap);
                        } else {
                            showNotification(context, data, buildPayloadIntent(data, pushChannel, payloadToPushChannel), null);
                        }
                    }
                });
                // True is returned before the load completes; the notification appears later from
                // the callback.
                processed = true;
            }
        }
        return processed;
    }

    private Intent buildPayloadIntent(KwaiPushMsgData pushMessageData, PushChannel pushChannel, boolean payloadToPushChannel) {
        Intent intent = null;
        // This returns null unless the data is non-null and either goes to the push channel or has
        // both body and title. A null result gives a notification with no content intent.
        if (pushMessageData != null && (payloadToPushChannel ||
                (!TextUtils.isEmpty(pushMessageData.mBody) && !TextUtils.isEmpty(pushMessageData.mTitle)))) {
            intent = buildIntent(pushMessageData, payloadToPushChannel);

            if (intent != null) {
                // pushChannel is dereferenced here, so it must be non-null on this path.
                intent.putExtra("provider", pushChannel.mName);
                intent.putExtra("message_id", getMessageId(pushMessageData));
                intent.putExtra("PUSH_MSG_DATA", pushMessageData);
            }
        }

        return intent;
    }

    private void showNotification(Context context, KwaiPushMsgData pushMessageData, Intent intent, Bitmap image) {
        Pair<Integer, NotificationCompat.Builder> builderPair = buildNotification(context, pushMessageData, intent, image);
        // A null pair means the message id was empty. Nothing is posted and the shown-log is
        // skipped.
        if (builderPair != null && builderPair.second != null) {
            NotificationManager mgr = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (mgr != null) {
                mgr.notify(builderPair.first.intValue(), builderPair.second.build());
                if (PushManager.getInstance().isDebug()) {
                    Log.i("push", "show notify success id: " + getMessageId(pushMessageData));
                }
                PushManager.getInstance().getLogger().logNotifyShown(pushMessageData);
            }
        }
    }

    private Pair<Integer, NotificationCompat.Builder> buildNotification(
            Context context, KwaiPushMsgData data, Intent intent, Bitmap largeIcon) {
        int notifyId;
        String id = getMessageId(data);

        if (TextUtils.isEmpty(id)) {
            if (PushManager.getInstance().isDebug()) {
                Log.e("push", "show notify failed for id is empty");
            }
            // The exception is created only to carry the reason into logNotifyFailed; it is never
            // thrown.
            PushManager.getInstance().getLogger().logNotifyFailed(data, new NullPointerException("show notify failed for id is empty"));
            return null;
        }
        // Posting with the same id replaces the earlier notification. The id also serves as the
        // PendingIntent request code, so with FLAG_UPDATE_CURRENT a repeated message id refreshes
        // the extras of the existing intent.
        notifyId = id.hashCode();

        PendingIntent contentIntent = null;
        if (intent != null) {
            contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // This default channel is used below Android O, or when the config returns no channel for
        // this message.
        String channelId = "default_push_sdk_notify_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = PushManager.getInstance().getConfig().getNotificationChannel(data);
            if (notificationChannel != null) {
                channelId = notificationChannel.getId();
            }
        }

        // A recycled bitmap cannot be drawn, so it is treated like a missing image.
        if (largeIcon == null || largeIcon.isRecycled()) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_large);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setLargeIcon(largeIcon)
                .setTicker(data.mTitle)
                .setContentTitle(data.mTitle)
                .setContentText(data.mBody);

        if (!TextUtils.isEmpty(data.mSound)) {

            int sound = 0;
            try {
                // Only the part before the first dot is kept, so "ding.mp3" looks up the raw
                // resource "ding". Without a dot, indexOf gives -1 and substring throws. The
                // exception is caught and the sound stays 0.
                String soundName = data.mSound.substring(0, data.mSound.indexOf("."));
                sound = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            } catch (Exception e) {
                Log.e("push", "get raw sound res error", e);
            }
            // getIdentifier returns 0 when no such raw resource exists, and then the system
            // default sound is used instead.
            if (sound != 0) {
                builder.setSound(Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE
                                + "://"
                                + context.getPackageName()
                                + "/"
                                + sound));
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }

        // This is the same hook customizeNotification calls; currently it only logs.
        reprocessNotification(builder, data);

        return new Pair<>(notifyId, builder);
    }

    public void reprocessNotification(@NonNull NotificationCompat.Builder builder, KwaiPushMsgData data) {
        Log.d("KwaiPushProcessListener", "reprocessNotification");
    }

    public void updateBadgeCount() {
        // The stored push count goes up by one and the badge shows pushes plus unread messages.
        // For example, pushNum 2 and unread 3 store 3 and show 6.
        int badgeNum = TransientPreferences.getPushNum() + 1;
        TransientPreferences.setPushNum(badgeNum);
        int unreadMsgNum = TransientPreferences.getUnreadMessage();
        MessageBadgeManager.updateAppBadge(badgeNum + unreadMsgNum, null);
    }

}
