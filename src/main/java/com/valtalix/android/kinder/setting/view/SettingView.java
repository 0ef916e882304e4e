/*
 * Screen callbacks that the settings presenter drives: rendering loaded settings, reporting save,
 * load and logout outcomes, and showing or hiding a loading indicator.
 */
package com.valtalix.android.kinder.setting.view;

import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;
import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;

public interface SettingView {

    void showSettings(SettingResponse response);

    void onSaveSuccess(SettingRequest request);

    void onSaveError(Throwable e);

    void onLoadSuccess(SettingResponse response);

    void onLoadError(Throwable e);

    void onLogoutSuccess();

    void showLoading();

    void hideLoading();

}
