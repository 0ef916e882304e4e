/*
 * Contract for loading and saving settings through the service, building a default
 * SettingResponse, storing the auto-enlarge flag, taking a push listener and cancelling in-flight
 * requests with dispose.
 */
package com.valtalix.android.kinder.setting.contract;

import com.valtalix.android.kinder.push.bridge.PushReporter;
import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;
import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;

public interface SettingPresenter {

    void loadSettings(SettingLoadCallback callback);

    void saveSettings(SettingRequest request, SettingSaveCallback callback);

    SettingResponse getSetting();

    void setAutoEnlarge(boolean enlarge);

    void setPushListener(PushReporter.PushCallback listener);

    void dispose();
}
