/*
 * Receives the outcome of a settings save: the request sent, or the failure.
 */
package com.valtalix.android.kinder.setting.contract;

import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;

public interface SettingSaveCallback {

    void onSuccess(SettingRequest request);

    void onError(Throwable throwable);
}
