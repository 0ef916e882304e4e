/*
 * Implements MessageSettingsHelper by delegating to NotificationUtils for opening system
 * notification settings and to the NotificationSettings singleton for the flags. The voice methods
 * map onto the singleton's sound flag, so voice and sound are one stored value. The helper holds
 * no state of its own, so every instance reads and writes the same settings.
 */
package com.valtalix.android.kinder.setting.contract.impl;

import android.app.Activity;

import com.valtalix.android.kinder.setting.contract.MessageSettingsHelper;
import com.valtalix.android.kinder.utils.notification.NotificationSettings;
import com.valtalix.android.kinder.utils.notification.NotificationUtils;

public class MessageSettingsHelperImpl implements MessageSettingsHelper {

    @Override
    public void openNotificationSettings(Activity activity, int requestCode) {
        NotificationUtils.openNotificationSettings(activity, requestCode);
    }

    @Override
    public void setVibrateEnabled(boolean enable) {
        NotificationSettings.getInstance().setVibrateEnabled(enable);
    }

    @Override
    public void setVoiceEnabled(boolean enable) {
        NotificationSettings.getInstance().setSoundEnabled(enable);
    }

    @Override
    public boolean isVibrateEnabled() {
        return NotificationSettings.getInstance().isVibrateEnabled();
    }

    @Override
    public boolean isVoiceEnabled() {
        return NotificationSettings.getInstance().isSoundEnabled();
    }
}
