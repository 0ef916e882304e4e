/*
 * Turns incoming push data into Android notifications. The SDK hooks cast to KwaiPushMsgData and
 * hand off to the public methods. processPushMessage suppresses messages while the app is in the
 * foreground or the user is logged out. Otherwise, for non-batch messages it bumps the unread
 * badge, and when a non-payload message has an image it loads an 80dp bitmap; the notification is
 * built and posted from the image callback. buildNotification sets the channel, icons, sound and
 * click intent, and processNotification posts the result. createPushIntent builds the
 * LaunchActivity intent used as the click target.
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

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TransientPrefs;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.home.LaunchActivity;
import com.valtalix.android.kinder.message.MessageStore;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.api.PushMessageProcessor;
import com.velbeno.gifshow.push.api.PushMessageProcessorDefaults;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.util.PushResourceUtils;
import com.velbeno.image.ImageCallback;
import com.velbeno.image.ImageLoader;
import com.velbeno.utility.StringUtils;

public class KwaiPushMessageProcessor implements PushMessageProcessor {

    /**
     * 自定义点击通知的Intent
     */
    @Override
    public Intent createIntent(PushMessageData pushMessageData, boolean payload) {
        // The cast throws if the SDK delivers a different data class; it relies on
        // KwaiPushInitConfig returning KwaiPushMsgData.
        return createPushIntent((KwaiPushMsgData) pushMessageData, payload);
    }

    @Override
    public String getMessageId(PushMessageData pushMessageData) {
        return PushMessageProcessorDefaults.getMessageId(this, pushMessageData);
    }

    @Override
    public int getNotificationId(PushMessageData pushMessageData) {
        return PushMessageProcessorDefaults.getNotificationId(this, pushMessageData);
    }


    /**
     * 自定义Notification
     *
     * @param builder Notification.Builder
     * @param pushMessageData receive message data
     */
    @Override
    public void customizeNotification(@NonNull NotificationCompat.Builder builder, PushMessageData pushMessageData) {
        reprocessNotification(builder, (KwaiPushMsgData) pushMessageData);
    }

    /**
     * 对透传消息进行处理
     *
     * @param context            应用Context
     * @param pushMessageData receive message data
     * @param provider           渠道
     * @param isPayload          是否为透传消息
     * @param httpBatch          是否为批量拉取消息状态下收到的消息
     */
    @Override
    public boolean handlePushMessage(Context context, PushMessageData pushMessageData, PushChannel provider, boolean isPayload, boolean httpBatch) {
        return processPushMessage(context, (KwaiPushMsgData) pushMessageData, provider, isPayload, httpBatch);
    }


    public Intent createPushIntent(KwaiPushMsgData pushData, boolean isPayload) {
        // pushData is dereferenced immediately, so callers must not pass null;
        // createIntentWithPushMessage checks this before calling.
        Logger.debug("KwaiPushProcessListener", "createIntentByPushMessage: uri=" + pushData.mUri + " ,isPayload=" + isPayload);
        //默认点击动作
        Intent intent = new Intent(KwaiApp.getAppContext(), LaunchActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PUSH_MSG_DATA", pushData);
        intent.putExtra("flag", 2);

        // setData
        try {
            // Only URIs with the kinder: scheme become intent data; any other URI leaves the
            // intent without data. Any parse error is logged and the plain intent is still
            // returned.
            if (pushData.mUri != null && pushData.mUri.startsWith("kinder:")) {
                Uri uri = Uri.parse(pushData.mUri);
                intent.setData(uri);

                Logger.debug("KwaiPushProcessListener", "setData uri->" + uri);
            }
        } catch (Exception e) {
            Logger.error("KwaiPushProcessListener", "createIntentByPushMessage error->" + e);
        }
        return intent;
    }

    /**
     * Returns true only when the message was suppressed or an image load was started. Batch
     * messages, payload messages and messages without an image return false.
     */
    public boolean processPushMessage(Context context, KwaiPushMsgData pushMessageData, PushChannel pushChannel, boolean isPayload, boolean isHTTPBatch) {
        boolean result = false;
        Logger.debug("KwaiPushProcessListener", "processPushMessage->" + isPayload + "," + isHTTPBatch);
        // 应用在前台或未登录时不显示Notification
        if (TransientPrefs.isAppOnForeground() || !KwaiApp.ME.isLogin()) {
            // A suppressed message is logged as a notify cancellation, and result becomes true.
            String msg = "show notify cancel for disableShowNotifyOnForeground id: " + getMessageId(pushMessageData);
            PushManager.getInstance().getLogger().logNotifyCancel(pushMessageData, msg);
            result = true;
        } else {
            //提前更新未读数
            if (!isHTTPBatch) {
                // The badge is updated for every non-batch message that reaches this branch,
                // before the image check, so messages without an image are counted too.
                updateUnreadCount(pushMessageData.bizType);

                if (!isPayload && pushMessageData != null && !StringUtils.isEmpty(pushMessageData.imageUrl)) {
                    //图片地址中的\\u003d还原为=
                    pushMessageData.imageUrl = pushMessageData.imageUrl.replace("\\u003d", "=");

                    // Decoding is capped at an 80dp square converted to pixels, which matches the
                    // large-icon size and keeps bitmap memory small.
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.a(Uri.parse(pushMessageData.imageUrl));
                    com.facebook.imagepipeline.common.d decodeResolution =
                            new com.facebook.imagepipeline.common.d(DisplayUtils.dip2px(80.0F), DisplayUtils.dip2px(80.0F));
                    imageRequestBuilder.a(decodeResolution);
                    ImageCallback iImageCallback = new ImageCallback() {
                        @Override
                        public void onCompleted(@Nullable Drawable result) {
                            //应用在前台时不弹通知
                            if (TransientPrefs.isAppOnForeground()) {
                                Logger.debug("KwaiPushProcessListener", "processPushMessage onCompleted OnForeground");
                                return;
                            }
                            Bitmap bitmap = null;
                            // If the drawable is null or not a bitmap, a notification is still
                            // built; buildNotification then falls back to the default large icon.
                            if (result != null && result instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) result).getBitmap();

                                // This path is only reached with isPayload false, so a message
                                // missing its title or body gets a null intent and a notification
                                // with no click action.
                                Intent intent = createIntentWithPushMessage(pushMessageData, pushChannel, isPayload);

                                processNotification(context, pushMessageData, intent, bitmap);

                            } else {
                                Intent intent = createIntentWithPushMessage(pushMessageData, pushChannel, isPayload);

                                processNotification(context, pushMessageData, intent, null);
                            }
                        }
                    };

                    ImageLoader.loadImage(imageRequestBuilder.o(), iImageCallback);
                    // true here means only that loading began; the notification is posted later,
                    // in the callback, or not at all if the app moves to the foreground first.
                    result = true;

                }
            }
        }

        return result;
    }

    /**
     * 根据透传消息数据创建点击动作Intent
     */
    private Intent createIntentWithPushMessage(KwaiPushMsgData message, PushChannel pushChannel, boolean isPayload) {
        Logger.debug("KwaiPushProcessListener", "createIntentWithPushMessage");
        // Payload messages skip the title and body check; non-payload messages need both to be
        // non-empty.
        if (message == null || (!isPayload && (TextUtils.isEmpty(message.mBody) || TextUtils.isEmpty(message.mTitle)))) {
            return null;
        }

        Intent intent = createPushIntent(message, isPayload);
        if (intent == null) {
            return null;
        }

        // The provider name and message id are added alongside the extras that createPushIntent
        // already set.
        intent.putExtra("provider", pushChannel.mName);
        intent.putExtra("message_id", getMessageId(message));

        intent.putExtra("PUSH_MSG_DATA", message);
        return intent;
    }

    private void processNotification(Context context, KwaiPushMsgData message, Intent intent, Bitmap bitmap) {
        Logger.debug("KwaiPushProcessListener", "processNotification");
        try {
            // The whole build-and-post sequence is wrapped so that an exception inside the image
            // callback is logged rather than propagated.
            Pair<Integer, NotificationCompat.Builder> notification = buildNotification(context, message, intent, bitmap);
            if (notification != null && notification.second != null) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    // The notification id comes from the message id's hash, so a repeated message
                    // id replaces the earlier notification instead of adding a new one.
                    nm.notify(notification.first, notification.second.build());
                    Logger.debug("KwaiPushProcessListener", "show notify success");
                    PushManager.getInstance().getLogger().logNotifyShown(message);
                }
            }
        } catch (Exception e) {
            Logger.error("KwaiPushProcessListener", "processNotification->" + e);
        }
    }

    private Pair<Integer, NotificationCompat.Builder> buildNotification(Context context, KwaiPushMsgData message, Intent intent, Bitmap bitmap) {
        Pair<Integer, NotificationCompat.Builder> notificationPair = null;

        // With an empty message id, a failure is logged and null is returned, so nothing is shown.
        String id = getMessageId(message);
        if (TextUtils.isEmpty(id)) {
            String msg = "show notify failed for id is empty";
            Logger.error("KwaiPushProcessListener", msg);
            PushManager.getInstance().getLogger().logNotifyFailed(message, new NullPointerException(msg));

        } else {
            // This value is both the notification id and the PendingIntent request code. With
            // FLAG_UPDATE_CURRENT, a second message with the same id refreshes the extras of the
            // existing PendingIntent.
            final int intID = id.hashCode();

            PendingIntent pendingIntent = null;
            if (intent != null) {
                pendingIntent = PendingIntent.getActivity(context, intID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // This fallback id is used below Android O, or when the config returns no channel.
            String channelId = "default_push_sdk_notify_channel";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = PushManager.getInstance().getInitConfig().getNotificationChannel(message);
                if (channel != null) {
                    channelId = channel.getId();
                }
            }

            // 没有可用图片时使用默认大图标
            Bitmap largeIcon;
            if (bitmap == null || bitmap.isRecycled()) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), getNotificationIconRes("notification_icon_large"));
            } else {
                largeIcon = bitmap;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(getNotificationIconRes("notification_icon_small"))
                    .setLargeIcon(largeIcon)
                    .setTicker(message.mTitle)
                    .setContentTitle(message.mTitle)
                    .setContentText(message.mBody);

            //自定义声音，找不到资源时使用默认声音
            if (!StringUtils.isEmpty(message.mSound)) {
                // The file extension is stripped at the first dot and the rest is looked up as a
                // raw resource. For example, "ding.mp3" looks up "ding". A name with no dot makes
                // substring throw; the exception is caught, soundRawId stays 0, and the default
                // sound is used.
                int soundRawId = 0;
                try {
                    int pos = message.mSound.indexOf(".");
                    String sound = message.mSound.substring(0, pos);
                    soundRawId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                } catch (Exception e) {
                    Logger.error("KwaiPushProcessListener", "get raw sound res error->" + e);
                }
                if (soundRawId == 0) {
                    Logger.debug("KwaiPushProcessListener", "setSound setDefaults");

                    builder.setDefaults(Notification.DEFAULT_SOUND);

                } else {
                    Logger.debug("KwaiPushProcessListener", "setSound->" + message.mSound);
                    // The resource is addressed by its numeric id within this package.
                    builder.setSound(Uri.parse("android.resource://"
                            + context.getPackageName() + "/" + soundRawId));
                }

            }

            //重新处理
            reprocessNotification(builder, message);

            notificationPair = new Pair<>(intID, builder);
        }
        return notificationPair;
    }

    /**
     * Looks up a drawable by name; 0 means it was not found, and the app icon is used instead.
     * This lookup serves both the small icon and the default large icon.
     */
    private static int getNotificationIconRes(String defType) {
        int resId = PushResourceUtils.getDrawableResId(KwaiApp.getAppContext(), defType);
        if (resId == 0) {
            // 找不到资源时使用应用图标
            resId = KwaiApp.getAppContext().getApplicationInfo().icon;
            Logger.debug("KwaiPushProcessListener", "notification use app icon");
        }
        return resId;
    }

    /**
     * Only logs, so notifications leave here unchanged; customizeNotification and
     * buildNotification both call it.
     */
    public void reprocessNotification(@NonNull NotificationCompat.Builder builder, KwaiPushMsgData message) {
        Logger.info("KwaiPushProcessListener", "reprocessNotification");
    }


    /**
     * Example: with a stored push count of 3 and bizType 2, the count becomes 4 and the badge
     * shows 4 plus the unread message count. With bizType 1 the count stays 3, but the badge is
     * still refreshed.
     */
    public void updateUnreadCount(int bizType) {
        int pushUnread = TransientPrefs.getPushNum();
        if (bizType != 1) {
            pushUnread++;
            TransientPrefs.setPushNum(pushUnread);
        }
        MessageStore.updateBadgeCount(pushUnread + TransientPrefs.getUnreadMessage(), null);
    }
}
