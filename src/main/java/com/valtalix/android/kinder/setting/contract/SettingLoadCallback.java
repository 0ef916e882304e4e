/*
 * Receives the outcome of a settings load: the response, or the failure.
 */
package com.valtalix.android.kinder.setting.contract;

import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;

public interface SettingLoadCallback {

    void onSuccess(SettingResponse setting);

    void onError(Throwable throwable);
}
