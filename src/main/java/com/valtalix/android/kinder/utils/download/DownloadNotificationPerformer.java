/*
 * Turns download task states into system notifications built from custom RemoteViews layouts. b
 * posts a progress view; c installs the downloaded file when it can and posts a completed view; d
 * posts a failure view with a retry button; a(int) removes a notification. Each post goes through
 * one shared main-looper handler keyed by task id, which drops any pending post for that id and
 * spaces shown updates per id. Buttons broadcast resume, pause or cancel actions to
 * DownloadReceiver with the task id.
 */
package com.valtalix.android.kinder.utils.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.FileUtils;
import com.valtalix.android.kinder.camera.util.PackageUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.utils.FileTypeUtil;
import com.valtalix.android.kinder.utils.UpdateManager;
import com.velbeno.download.DownloadReceiver;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.e;

import java.io.File;

public class DownloadNotificationPerformer implements e {
    /**
     * Only the channel's display name. The channel id is the package name, which every builder
     * below also passes, so posts land in this channel on API 26 and later.
     */
    private static String channelName = "KwaiDownloadNotificationPerformer";

    private static class NotificationHandler extends Handler {
        private String tag = ("NotificationHandler@" + hashCode() + "@KwaiDownloadNotificationPerformer");
        /**
         * Maps a notification id (the message's what) to the wall-clock time it was last shown.
         */
        private final SparseArray<Long> lastShownTimes = new SparseArray();

        public NotificationHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Shows the notification if this id was never shown, or was shown at least 3 ms ago;
         * otherwise it reschedules for when that gap ends. For example, last shown at 1000 and now
         * 1001 gives a delay of 1000 + 3 - 1001 = 2 ms.
         */
        public void handleMessage(Message msg) {
            Long lastShownTs = this.lastShownTimes.get(msg.what);
            if (lastShownTs == null || System.currentTimeMillis() - lastShownTs.longValue() >= 3) {
                DownloadNotificationPerformer.showNotification(msg.what, (Notification) msg.obj);
                this.lastShownTimes.put(msg.what, Long.valueOf(System.currentTimeMillis()));
                return;
            }
            // A copy is sent because the looper recycles the original message once handleMessage
            // returns.
            sendMessageDelayed(Message.obtain(msg), (lastShownTs.longValue() + 3) - System.currentTimeMillis());
        }
    }

    private static void showNotification(int id, Notification notification) {
        ((NotificationManager) KwaiApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /**
     * The request code is the task id, so each task gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing one. Resume and pause intents differ
     * in action, so they stay separate PendingIntents.
     */
    private static PendingIntent resumePauseIntent(DownloadTask task) {
        Intent playIntent = new Intent(isPausedOrError(task) ? "kinder.download.intent.action.DOWNLOAD_RESUME" : "kinder.download.intent.action.DOWNLOAD_PAUSE");
        playIntent.setClass(KwaiApp.getAppContext(), DownloadReceiver.class);
        playIntent.putExtra("kinder.download.intent.action.EXTRA_TASK_ID", task.getId());
        return PendingIntent.getBroadcast(KwaiApp.getAppContext(), task.getId(), playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent cancelIntent(DownloadTask task) {
        Intent cancelIntent = new Intent("kinder.download.intent.action.DOWNLOAD_CANCEL");
        cancelIntent.setClass(KwaiApp.getAppContext(), DownloadReceiver.class);
        cancelIntent.putExtra("kinder.download.intent.action.EXTRA_TASK_ID", task.getId());
        return PendingIntent.getBroadcast(KwaiApp.getAppContext(), task.getId(), cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds the tap action for the completed notification: an install intent for the path that
     * UpdateManager.toCompleteFileName derives, falling back to the raw download path when no
     * intent can be made for the derived one.
     */
    private static PendingIntent openFileIntent(DownloadTask task) {
        //目标文件路径
        String targetFilePath = UpdateManager.toCompleteFileName(task.getPath());

        Intent intent = PackageUtils.createInstallIntent(KwaiApp.getAppContext(), targetFilePath);
        if (intent == null) {
            intent = PackageUtils.createInstallIntent(KwaiApp.getAppContext(), task.getPath());
            task.getPath();
        }
        return PendingIntent.getActivity(KwaiApp.getAppContext(), task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static boolean isPausedOrError(DownloadTask task) {
        return task.isPaused() || task.isError();
    }

    //兼容8.0
    public DownloadNotificationPerformer() {
        // Creating the channel before any post matters on API 26 and later, where a post to a
        // channel that does not exist is not shown.
        String packageName = KwaiApp.getAppContext().getPackageName();
        createChannel(packageName, channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Divides by 1024 twice and keeps two decimals, so 1572864 bytes becomes "1.50MB".
     * String.format uses the default locale, so the separator may be a comma.
     */
    public static String formatMegabytes(long bytes) {
        return String.format("%.2fMB", new Object[]{Float.valueOf(bytes / 1024.0f / 1024.0f)});
    }

    public void a(DownloadTask task) {

    }

    /**
     * Removing queued messages first means that when updates arrive faster than the handler shows
     * them, only the newest view waits to be posted.
     */
    public void b(DownloadTask task) {
        NotificationCompat.Builder progress = buildProgressNotification(task);
        this.notificationHandler.removeMessages(task.getId());
        this.notificationHandler.obtainMessage(task.getId(), progress.build()).sendToTarget();
    }

    /**
     * The status reads paused for paused or failed tasks and downloading otherwise, next to the
     * bytes so far over the total bytes in megabytes.
     */
    private NotificationCompat.Builder buildProgressNotification(DownloadTask task) {
        RemoteViews rv = new RemoteViews(KwaiApp.getAppContext().getPackageName(), R.layout.notification_download_progress);
        rv.setImageViewResource(R.id.download_icon, R.drawable.notification_icon_large);
        rv.setTextViewText(R.id.download_status,
                isPausedOrError(task) ? ResourceUtils.getString(R.string.download_pause)
                        : ResourceUtils.getString(R.string.downloading));
        rv.setTextViewText(R.id.download_name, KwaiApp.getAppContext().getString(R.string.app_name));
        rv.setTextViewText(R.id.download_percent, formatMegabytes((long) task.getSmallFileSoFarBytes())
                + "/" + formatMegabytes((long) task.getSmallFileTotalBytes()));

        rv.setTextViewText(R.id.download_control_text, KwaiApp.getAppContext().getString(R.string.install));
        rv.setTextColor(R.id.download_control_text, KwaiApp.getAppContext().getResources().getColor(R.color.white));
        rv.setImageViewResource(R.id.download_control_background, R.drawable.bg_radius_30_c3c3c3);
        // The percent is computed in float, so 512 of 2048 bytes gives 25. A zero total makes the
        // division NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        rv.setProgressBar(R.id.download_progress, 100, (int) (100.0f * task.getSmallFileSoFarBytes() / task.getSmallFileTotalBytes()), false);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(KwaiApp.getAppContext(),
                KwaiApp.getAppContext().getPackageName());
        // setOnlyAlertOnce keeps repeated updates under one id from alerting again, and setOngoing
        // keeps the notification from being swiped away.
        notificationBuilder.setContent(rv)
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.noti_icon_down);
        return notificationBuilder;
    }

    /**
     * Runs only when the downloaded file exists and the derived complete name is non-empty and
     * different: the file is copied there. On success the original is deleted and the copy
     * installed; on a failed copy the original path is installed. When the names match, no install
     * starts here.
     */
    public void c(DownloadTask task) {
        if (new File(task.getPath()).exists()) {
            //目标文件路径
            String targetFilePath = UpdateManager.toCompleteFileName(task.getPath());

            if (!TextUtils.isEmpty(targetFilePath) && !targetFilePath.equals(task.getPath())) {
                boolean ret = FileUtils.copyFile(task.getPath(), targetFilePath);
                if (ret) {
                    FileUtils.deleteFile(task.getPath());
                    PackageUtils.installApk(KwaiApp.getAppContext(), targetFilePath);
                } else {
                    PackageUtils.installApk(KwaiApp.getAppContext(), task.getPath());
                }
            }
        }

        RemoteViews rv = new RemoteViews(KwaiApp.getAppContext().getPackageName(), R.layout.notification_download_completed);
        rv.setTextViewText(R.id.download_name, KwaiApp.getAppContext().getString(R.string.app_name));
        // APK files show the bytes received so far, other files the total size.
        rv.setTextViewText(R.id.download_detail,
                FileTypeUtil.isApkFile(task.getFilename()) ? ResourceUtils.getFormattedString(R.string.download_apk_success_prompt,
                        new Object[]{formatMegabytes((long) task.getSmallFileSoFarBytes())})
                        : ResourceUtils.getFormattedString(R.string.download_file_success_prompt,
                        new Object[]{formatMegabytes((long) task.getSmallFileTotalBytes())}));
        // The close button broadcasts the cancel action, while tapping the body fires the install
        // intent from openFileIntent.
        rv.setOnClickPendingIntent(R.id.download_cancel, cancelIntent(task));

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(KwaiApp.getAppContext(),
                KwaiApp.getAppContext().getPackageName());
        notificationBuilder.setContent(rv)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(openFileIntent(task))
                .setSmallIcon(R.drawable.push_small);
        // Dropping pending messages keeps a queued progress view from being posted after the
        // completed one.
        this.notificationHandler.removeMessages(task.getId());
        this.notificationHandler.obtainMessage(task.getId(), notificationBuilder.build()).sendToTarget();
    }

    /**
     * Reuses the progress layout with a failure status and a retry label on a red background. The
     * control is wired to resumePauseIntent, which sends resume when the task reports paused or
     * error.
     */
    public void d(DownloadTask task) {
        RemoteViews rv = new RemoteViews(KwaiApp.getAppContext().getPackageName(), R.layout.notification_download_progress);
        rv.setImageViewResource(R.id.download_icon, R.drawable.notification_icon_large);
        rv.setTextViewText(R.id.download_status, ResourceUtils.getString(R.string.fail_download));
        rv.setTextViewText(R.id.download_name, KwaiApp.getAppContext().getString(R.string.app_name));
        rv.setTextViewText(R.id.download_percent, formatMegabytes((long) task.getSmallFileSoFarBytes())
                + "/" + formatMegabytes((long) task.getSmallFileTotalBytes()));

        rv.setTextViewText(R.id.download_control_text, ResourceUtils.getString(R.string.retry));
        rv.setTextColor(R.id.download_control_text, ContextCompat.getColor(KwaiApp.getAppContext(), R.color.white));
        rv.setImageViewResource(R.id.download_control_background, R.drawable.bg_radius_30_red);

        rv.setProgressBar(R.id.download_progress, 100, (int) (100.0f * task.getSmallFileSoFarBytes() / task.getSmallFileTotalBytes()), false);
        rv.setOnClickPendingIntent(R.id.download_control, resumePauseIntent(task));

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(KwaiApp.getAppContext(),
                KwaiApp.getAppContext().getPackageName());
        notificationBuilder.setContent(rv)
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.noti_icon_down);
        this.notificationHandler.removeMessages(task.getId());
        this.notificationHandler.obtainMessage(task.getId(), notificationBuilder.build()).sendToTarget();
    }

    public void a(int id) {
        ((NotificationManager) KwaiApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * Static, so all instances share one throttle map and one queue; it is bound to the main
     * looper, so the notify calls run on the main thread.
     */
    private static final Handler notificationHandler = new NotificationHandler();

    /**
     * Does nothing below API 26. The channel has lights, vibration and sound turned off.
     */
    private void createChannel(String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);

            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);

            NotificationManager notificationManager = (NotificationManager) KwaiApp.getAppContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

        }
    }
}
