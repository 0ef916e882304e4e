/*
 * Presenter contract for the settings screen: load, save, toggle auto-enlarge, log out and release
 * the view.
 */
package com.valtalix.android.kinder.setting.presenter;

import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;

public interface SettingPresenter {

    void loadSettings();

    void saveSettings(SettingRequest request);

    void setAutoEnlarge(boolean autoEnlarge);

    void logout();

    void release();
}
