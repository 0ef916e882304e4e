/*
 * Notification helpers that check whether the app may post notifications and open this app's
 * system details page from an activity or fragment. They also play the default notification sound,
 * only while the app is in the foreground and at most once per second, tracked through a shared
 * static timestamp.
 */
package com.valtalix.android.kinder.utils.notification;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.kwai.chat.components.log.MyLog;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TransientPreferences;

public class NotificationUtils {
    public static boolean isNotificationEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(KwaiApp.getAppContext());
        return manager.areNotificationsEnabled();
    }

    /**
     * Launch failures, for example no matching settings activity, are logged and not rethrown;
     * requestCode comes back in the activity's onActivityResult.
     */
    public static void openNotificationSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", KwaiApp.PACKAGE, null));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            MyLog.error("Push_NotificationUtils", e);
        }
    }

    /**
     * Same as the activity variant, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void openNotificationSettings(Fragment fragment, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", KwaiApp.PACKAGE, null));
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            MyLog.error("Push_NotificationUtils", e);
        }
    }

    /**
     * Time of the last sound attempt in epoch milliseconds; 0 lets the first call through.
     */
    private static long lastSoundTime = 0L;

    public static void playNotificationSound() {
        if (TransientPreferences.isAppOnForeground()) {
            long now = System.currentTimeMillis();
            // Example: the last attempt was at 5000 and now is 5800, so the 800 ms gap is under
            // 1000 and the call returns; at 6000 it plays. The timestamp is updated before the
            // silent check, so a silent attempt also starts the one-second window.
            if (now - lastSoundTime < 1000) {
                return;
            }
            lastSoundTime = now;
            // A null actual default notification URI means no notification tone is set, so nothing
            // is played.
            boolean isSilent = RingtoneManager.getActualDefaultRingtoneUri(KwaiApp.getCurrentContext(),
                    RingtoneManager.TYPE_NOTIFICATION) == null;
            Log.d("Push_NotificationUtils", "playSound isSilent ->" + isSilent);
            if (!isSilent) {
                Uri chatNotify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(KwaiApp.getCurrentContext(), chatNotify);
                r.play();
            }
        }
    }
}
