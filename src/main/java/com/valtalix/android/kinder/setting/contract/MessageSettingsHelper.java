/*
 * Contract for opening system notification settings and reading or writing the vibrate and voice
 * flags.
 */
package com.valtalix.android.kinder.setting.contract;

import android.app.Activity;

public interface MessageSettingsHelper {

    void openNotificationSettings(Activity activity, int requestCode);

    void setVibrateEnabled(boolean enable);

    void setVoiceEnabled(boolean enable);

    boolean isVibrateEnabled();

    boolean isVoiceEnabled();
}
