/*
 * Helpers around the system notification permission and in-app alert feedback.
 * areNotificationsEnabled2 reads whether notifications are enabled and passes each change since
 * the previous check to RequestHelper.reportNotifyState. showPushDialogInternal uses it to decide
 * whether to show a CommonDialog that asks the user to turn notifications on; its submit button
 * opens the settings screen built by getNotificationSettingsIntent. playSound and vibrate give
 * audible and haptic feedback, gated by foreground state, ringer mode, volume and, for sound, a 3
 * second throttle. State shared across calls lives in static fields: the cached enabled flag, the
 * dialog-showing flag, the last sound time and a single lazily created SoundPool.
 */
package com.valtalix.android.kinder.utils.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;

import com.kwai.chat.components.log.MyLog;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TransientPrefs;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;

public class PushNotificationUtils {

    /**
     * True only while a dialog opened on the fromMatch path is up; it is set before the dialog is
     * built and cleared in its dismiss listener.
     */
    public static boolean dialogShowing;

    public static boolean areNotificationsEnabled2() {
        boolean enabled = NotificationManagerCompat.from(KwaiApp.getAppContext()).areNotificationsEnabled();
        // notificationsEnabled is null until the first call, so the first check only caches the
        // value; later calls report only a flip, e.g. cached true and now false reports false
        // once.
        if (notificationsEnabled != null && enabled != notificationsEnabled) {
            RequestHelper.reportNotifyState(enabled);
        }
        notificationsEnabled = enabled;
        return notificationsEnabled;
    }

    public static void showPushDialog(Fragment f) {
        // The fragment path always passes fromMatch false, so it skips the shouldShowOpenNotify
        // gate, never sets dialogShowing and has no dismiss callback.
        showPushDialogInternal(null, f, false, null);
    }

    public static void showPushDialog(Activity activity, boolean requestPermission, final DialogInterface.OnDismissListener listener) {
        // requestPermission is passed as fromMatch; listener is called back only when it is true.
        showPushDialogInternal(activity, null, requestPermission, listener);
    }

    private static void showPushDialogInternal(final Activity activity, final Fragment fragment, final boolean fromMatch, final DialogInterface.OnDismissListener listener) {
        if (activity == null && fragment == null) {
            return;
        }
        // Nothing to ask for when notifications are already on; this call also refreshes the
        // cached state and may report a change.
        if (areNotificationsEnabled2()) {
            return;
        }
        // The HomeStore gate applies only on the fromMatch path.
        if ((!HomeStore.getInstance().shouldShowOpenNotify()) && fromMatch) {
            return;
        }
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // A fragment that is detached or whose activity is finishing has no usable context for the
        // dialog.
        if (fragment != null && (fragment.getActivity() == null || fragment.getActivity().isFinishing())) {
            return;
        }
        if (fromMatch) {
            // Recorded as the dialog is about to appear, before the user answers it.
            HomeStore.getInstance().markOpenNotifyShown();
            dialogShowing = true;
        }

        // fragment.getActivity() is non-null here because the guards above returned otherwise.
        final CommonDialog dialog = new CommonDialog(activity != null ? activity : fragment.getActivity());
        // Both buttons call dismiss(), so this runs once per dialog and logs exactly one of the
        // three events depending on the calling path.
        dialog.setOnDismissListener(dialogInterface -> {
            if (fromMatch) {
                dialogShowing = false;
                EventLogger.logEvent("TAB_MATCH");
                if (listener != null) {
                    // Passes null because no DialogInterface is forwarded to the caller's
                    // listener.
                    listener.onDismiss(null);
                }
            } else if (fragment == null) {
                EventLogger.logEvent("PUSH_MGT");
            } else {
                EventLogger.logEvent("TAB_CHAT");
            }
        });

        final String title = ResourceUtils.getString(R.string.notify_alert_home_title);
        final String desc = ResourceUtils.getString(R.string.notify_alert_home_desc);
        // Not cancelable, so only the two buttons close it and the dismiss listener is the single
        // place that resets dialogShowing.
        dialog.setCancelable(false);
        dialog.setTitle(title)
                .setDesc(desc)
                .setTopImageRes(R.drawable.block_pic_noti)
                .setSubmit(0, ResourceUtils.getString(R.string.notify_alert_home_submit))
                .setCancel(ResourceUtils.getString(R.string.notify_alert_home_cancel))
                .setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null) {
                            // Request code 100 routes the settings result back to the same
                            // fragment's or activity's onActivityResult.
                            openNotificationSettings(fragment, 100);
                        } else {
                            openNotificationSettings(activity, 100);
                        }
                        dialog.dismiss();
                        EventLogger.logClick("ALERT_TRUE_CLICK");
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventLogger.logClick("ALERT_FALSE_CLICK");
                    }
                })
                .show();
        // Logged each time a dialog is actually shown, after all guards passed.
        EventLogger.logEvent("ASK_FOR_PUSH");
    }

    public static void openNotificationSettings(Activity activity, int requestCode) {
        Intent intent = getNotificationSettingsIntent(activity);
        // A missing settings screen is logged instead of crashing the caller.
        if (intent != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                MyLog.error("Push_NotificationUtils", e);
            }
        }
    }

    public static void openNotificationSettings(Fragment fragment, int requestCode) {
        Intent intent = getNotificationSettingsIntent(fragment.getContext());
        if (intent != null) {
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                MyLog.error("Push_NotificationUtils", e);
            }
        }
    }

    /**
     * Picks the settings action by SDK level: API 26 and up use the app notification screen with
     * the package extra, API 21 to 25 the same action with package and uid extras, and older
     * versions the app details screen. The target package is KwaiApp.PACKAGE, while the uid comes
     * from ctx's own package.
     */
    public static Intent getNotificationSettingsIntent(Context ctx) {
        Intent notifyIntent = null;
        try {

            notifyIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                notifyIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                notifyIntent.putExtra("android.provider.extra.APP_PACKAGE", KwaiApp.PACKAGE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                // android 5.0-7.0 (含)以上跳转
                notifyIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                notifyIntent.putExtra("app_package", KwaiApp.PACKAGE);
                notifyIntent.putExtra("app_uid", applicationInfo.uid);

            } else {
                // android 5.0以下跳转
                notifyIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                notifyIntent.setData(Uri.fromParts("package", KwaiApp.PACKAGE, null));
            }
        } catch (ActivityNotFoundException e) {
            notifyIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.error("Push_NotificationUtils", e);
        }
        return notifyIntent;
    }

    /**
     * Starts at class load, so sounds are suppressed during the first 3 seconds after this class
     * is first used.
     */
    private static long lastSoundTime = System.currentTimeMillis();
    /**
     * Created on the first sound that passes all checks and then reused; it plays at most one
     * stream at a time.
     */
    private static SoundPool soundPool;

    public static void resetSoundTime() {
        // Restarts the 3 second quiet window from now, suppressing playSound until it passes.
        lastSoundTime = System.currentTimeMillis();
    }

    public static void playSound() {
        // 应用不在前台不响铃
        if (!TransientPrefs.isAppOnForeground()) {
            return;
        }
        // 用户设置不响铃，则返回
        if (SettingCache.getInstance().imSound.isEnabled()) {
            return;
        }

        AudioManager mgr = (AudioManager) KwaiApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = mgr.getRingerMode();
        boolean isSilent;
        // Vibrate mode counts as silent for sound, so no tone plays there.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            isSilent = true;
        } else {
            isSilent = false;
        }
        int volume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume == 0 || isSilent) {
            return;
        }

        long currentTImeStamp = System.currentTimeMillis();
        // Example: last sound at 10000 ms and a call at 12500 ms gives 2500 < 3000, so it is
        // skipped without moving lastSoundTime; a call at 13000 ms plays and becomes the new mark.
        if (currentTImeStamp - lastSoundTime < 3000)
            return;
        lastSoundTime = currentTImeStamp;
        LogManager.logDebug("Push_NotificationUtils", "playSound isSilent ->" + isSilent + "," + volume);

        Log.i("Push_NotificationUtils", "silent ->" + isSilent + "," + volume);

        if (soundPool == null)
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        try {
            final int streamVolume = volume;
            // load is asynchronous, so playback happens in this listener once loading finishes;
            // each call replaces the listener and loads the sound again.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A sampleId of 0 is not played; play uses priority 1000, no loop and normal
                    // rate.
                    if (sampleId != 0)
                        soundPool.play(sampleId, streamVolume, streamVolume, 1000, 0, 1.0f);
                }
            });

            soundPool.load(KwaiApp.getAppContext(), R.raw.push, 0);
        } catch (Throwable e) {
            // Any SoundPool failure is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }

    public static void vibrate() {
        // Default pulse of 100 ms.
        vibrateFor(100);
    }

    public static void vibrateFor(int ms) {
        AudioManager mgr = (AudioManager) KwaiApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = mgr.getRingerMode();

        LogManager.logInfo("Push_NotificationUtils", "doVibrate->" + ringerMode);

        // Vibrates in normal and vibrate ringer modes, since only silent mode suppresses it;
        // devices without a vibrator are skipped.
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            Vibrator vibrator = (Vibrator) KwaiApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator())
                vibrator.vibrate(ms);
        }
    }

    /**
     * Last value seen by areNotificationsEnabled2; null means it has not been checked yet.
     */
    private static Boolean notificationsEnabled;
}
