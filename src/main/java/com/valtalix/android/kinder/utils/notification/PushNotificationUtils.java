/*
 * Static helpers for notification permission prompts and alert feedback, all sharing static
 * fields. isNotificationEnabled reads the system setting and reports to the server whenever it
 * differs from the last value seen. When notifications are off, showNotifyAlertInternal shows a
 * non-cancelable guide dialog from an activity or a fragment, and its submit button opens the
 * settings screen built by buildNotifySettingsIntent. The dialog is kept in a static field so hide
 * can close it. playNotifySound plays a bundled sound at most once per three seconds while the app
 * is in the foreground and audible, and vibrateFor vibrates unless the ringer is silent.
 */
package com.valtalix.android.kinder.utils.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.TransientPreferences;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceStrings;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;

public class PushNotificationUtils {

    /**
     * True from the moment a match-flow dialog is shown until its dismiss listener runs.
     */
    public static boolean showingMatchDialog = false;
    /**
     * Dialog currently shown by showNotifyAlertInternal, cleared in its dismiss listener, so hide
     * is a no-op when nothing is showing.
     */
    private static CommonDialog shownDialog;

    /** Closes the notification guide if one is showing. */
    public static void hide() {
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }
    /**
     * Last observed enabled state. It stays null until the first check, so the first call only
     * caches and never reports.
     */
    private static Boolean notificationsEnabled = null;

    /**
     * Set when the class is initialised, so a sound requested within three seconds of that is
     * suppressed as well.
     */
    private static long lastSoundTime = System.currentTimeMillis();

    /**
     * Queries the system on every call. For example, if the cached value is true and the system
     * now says false, reportNotifyState(false) is sent and the cache becomes false.
     */
    public static boolean isNotificationEnabled() {
        boolean enabled = NotificationManagerCompat.from(KwaiApp.getAppContext()).areNotificationsEnabled();
        if (notificationsEnabled != null && enabled != notificationsEnabled) {
            RequestHelper.reportNotifyState(enabled);
        }
        notificationsEnabled = enabled;
        return notificationsEnabled;
    }

    /**
     * Fragment path: not a match prompt and no listener, so dismissing it logs TAB_CHAT.
     */
    public static void showNotifyAlert(Fragment fragment) {
        showNotifyAlertInternal(null, fragment, false, null);
    }

    /**
     * Activity path. With match true, the prompt is gated by HomeStore, and the listener runs on
     * dismiss with a null DialogInterface.
     */
    public static void showNotifyAlertWithListener(Activity activity, boolean match, DialogInterface.OnDismissListener listener) {
        showNotifyAlertInternal(activity, null, match, listener);
    }

    private static void showNotifyAlertInternal(Activity activity, Fragment fragment, boolean match, DialogInterface.OnDismissListener listener) {
        // Skips when there is no host, notifications are already on, a match prompt is no longer
        // allowed, or the host activity is gone or finishing. The enabled check here may also
        // report a state change as a side effect.
        if ((activity == null && fragment == null)
                || isNotificationEnabled()
                || (!HomeStore.getInstance().shouldShowOpenNotify() && match)
                || (activity != null && activity.isFinishing())
                || (fragment != null && (fragment.getActivity() == null || fragment.getActivity().isFinishing()))) {
            return;
        }

        // Marked before showing, so HomeStore can stop the match prompt from appearing again.
        if (match) {
            HomeStore.getInstance().markOpenNotifyShown();
            showingMatchDialog = true;
        }

        // The guard ensures that when activity is null, the fragment and its activity are
        // non-null.
        final CommonDialog dialog = new CommonDialog(activity != null ? activity : fragment.getActivity());
        shownDialog = dialog;
        // The logged event depends on the path: match gives TAB_MATCH, an activity without match
        // gives PUSH_MGT, and a fragment gives TAB_CHAT.
        dialog.setOnDismissListener(dialogInterface -> {
            shownDialog = null;
            if (match) {
                showingMatchDialog = false;
                EventLogger.logEvent("TAB_MATCH");
                if (listener != null) {
                    listener.onDismiss(null);
                }
            } else if (fragment == null) {
                EventLogger.logEvent("PUSH_MGT");
            } else {
                EventLogger.logEvent("TAB_CHAT");
            }
        });

        String submit = ResourceStrings.getString(R.string.notify_alert_home_submit);
        String cancel = ResourceStrings.getString(R.string.notify_alert_home_cancel);
        String title = ResourceStrings.getString(R.string.notify_alert_home_title);
        String desc = ResourceStrings.getString(R.string.notify_alert_home_desc);
        // Back and outside taps cannot close it. Only the buttons or hide dismiss it.
        dialog.setCancelable(false);
        dialog.setTitle(title)
                .setDesc(desc)
                .setTopImageRes(R.drawable.block_pic_noti)
                .setSubmit(0, submit)
                .setCancel(cancel)
                .setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 100 is passed, so the result comes back to the host's
                        // onActivityResult.
                        if (fragment != null) {
                            openNotifySettingsFromFragment(fragment, 100);
                        } else {
                            openNotifySettingsFromActivity(activity, 100);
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

        // Logged once for each dialog actually shown, after the guard has passed.
        EventLogger.logEvent("ASK_FOR_PUSH");
    }

    /**
     * Starts the settings screen for a result so the activity receives requestCode when the user
     * returns.
     */
    public static void openNotifySettingsFromActivity(Activity activity, int requestCode) {
        Intent intent = buildNotifySettingsIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Uses the fragment's context to build the intent and the fragment itself to start it, so the
     * result is delivered to the fragment.
     */
    public static void openNotifySettingsFromFragment(Fragment fragment, int requestCode) {
        Intent intent = buildNotifySettingsIntent(fragment.getContext());
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * On API 26 and up, opens the app notification page with EXTRA_APP_PACKAGE. From API 21 to 25,
     * it uses the same action with app_package and app_uid extras. Older versions open the app
     * details page.
     */
    public static Intent buildNotifySettingsIntent(Context context) {
        Intent intent = null;
        try {
            intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, KwaiApp.PACKAGE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
                ApplicationInfo aInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", KwaiApp.PACKAGE);
                intent.putExtra("app_uid", aInfo.uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", KwaiApp.PACKAGE, null));
            }
            // If no activity can handle the chosen intent, it falls back to the general
            // applications list.
            if (intent.resolveActivity(KwaiApp.getAppContext().getPackageManager()) == null) {
                intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            }
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the uid lookup on the API 21 to 25 branch throws this. The intent is then
            // returned as it stood at that point.
            com.kwai.chat.components.log.MyLog.error("Push_NotificationUtils", e);
        }
        return intent;
    }

    /**
     * Restarts the three-second quiet window, so any sound requested within the next three seconds
     * is skipped.
     */
    public static void resetSoundTimestamp() {
        lastSoundTime = System.currentTimeMillis();
    }

    /**
     * Does nothing in the background. In the foreground it skips playback when the ringer is
     * silent or on vibrate, or when the ring or notification volume is 0.
     */
    public static void playNotifySound() {
        if (TransientPreferences.isAppOnForeground()) {
            Context appContext = KwaiApp.getAppContext();
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            // 如果提示音模式不为正常，不播放声音
            int ringerMode = audioManager.getRingerMode();
            boolean isSilent = (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE);
            // 如果音量值为0，则不播放声音
            int ringSoundVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int notifySoundVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            if (ringSoundVolume == 0 || notifySoundVolume == 0 || isSilent) {
                return;
            }

            long currentTimeStamp = System.currentTimeMillis();
            // Throttle example: with the last sound at t=10000, a call at 12500 (2500 ms later) is
            // skipped, and a call at 13000 plays.
            if (currentTimeStamp - lastSoundTime < 3 * 1000) {
                return;
            }
            // Updated before playback, so an attempt that fails still starts a new three-second
            // window.
            lastSoundTime = currentTimeStamp;

            Logger.debug("Push_NotificationUtils", "playSound isSilent ->" + isSilent);
            Log.i("Push_NotificationUtils", "isSilent ->" + isSilent);

            try {
                // Builds an android.resource URI for the bundled raw sound. Any exception from
                // lookup or playback is swallowed.
                Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appContext.getPackageName() + "/" + R.raw.xiaokekeai);
                Ringtone ringtone = RingtoneManager.getRingtone(appContext, uri);
                ringtone.play();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 震动
     */
    public static void vibrate() {
        // Default duration of 100 ms.
        vibrateFor(100);
    }

    /**
     * 震动
     */
    public static void vibrateFor(int ms) {
        // Vibrates in both normal and vibrate ringer modes, and not in silent mode. Devices
        // without vibration hardware are skipped.
        Context appContext = KwaiApp.getAppContext();
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        Logger.info("Push_NotificationUtils", "doVibrate->" + ringerMode);
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            Vibrator vibrator = (Vibrator) KwaiApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(ms);
            }
        }
    }

}
