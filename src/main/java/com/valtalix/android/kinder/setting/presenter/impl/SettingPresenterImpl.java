/*
 * Mediates between the settings screen and SettingRepositoryImpl. Loading uses the server when a
 * network is connected, and uses locally stored settings when offline or after a server error.
 * Saving and logout show the loading indicator and report their outcomes to the view, while the
 * auto-enlarge flag passes straight to the repository. release clears the view reference that the
 * asynchronous callbacks check, and disposes the repository.
 */
package com.valtalix.android.kinder.setting.presenter.impl;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.NetworkUtils2;
import com.valtalix.android.kinder.push.bridge.PushReporter;
import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;
import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;
import com.valtalix.android.kinder.setting.presenter.SettingPresenter;
import com.valtalix.android.kinder.setting.contract.SettingLoadCallback;
import com.valtalix.android.kinder.setting.repository.SettingRepository;
import com.valtalix.android.kinder.setting.contract.SettingSaveCallback;
import com.valtalix.android.kinder.setting.repository.impl.SettingRepositoryImpl;
import com.valtalix.android.kinder.setting.view.SettingView;
import com.valtalix.android.kinder.utils.ExceptionHandler;

public class SettingPresenterImpl implements SettingPresenter {

    private SettingView view;
    private SettingRepository repository;


    public SettingPresenterImpl(SettingView view) {
        this.view = view;
        this.repository = new SettingRepositoryImpl();
    }

    @Override
    public void loadSettings() {
        // Offline, no loading indicator is shown and local settings reach the view synchronously.
        if (NetworkUtils2.isNetworkConnected(KwaiApp.getAppContext())) {
            loadSettingsFromServer();
        } else {
            loadLocalSettings();
        }
    }

    @Override
    public void saveSettings(SettingRequest request) {
        view.showLoading();
        repository.saveSettings(request, new SettingSaveCallback() {
            @Override
            public void onSuccess(SettingRequest request) {
                // view is null once release has run, so a late result is dropped.
                if (view != null) {
                    view.onSaveSuccess(request);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onSaveError(e);
                    view.hideLoading();
                }
            }
        });
    }

    private void loadSettingsFromServer() {
        if (view != null) {
            view.showLoading();
        }

        repository.loadSettings(new SettingLoadCallback() {
            @Override
            public void onSuccess(SettingResponse response) {
                // Raises ageMin to lowerAgeBound when it is lower: lowerAgeBound 3 with ageMin 1
                // gives ageMin 3, while ageMin 5 stays 5.
                if (response.lowerAgeBound > response.ageMin) {
                    response.ageMin = response.lowerAgeBound;
                }

                if (view != null) {
                    view.onLoadSuccess(response);
                    view.showSettings(response);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onLoadError(e);
                    // After the error is reported, the stored settings are still shown so the
                    // screen is not left empty.
                    loadLocalSettings();
                    view.hideLoading();
                }
            }
        });
    }

    private void loadLocalSettings() {
        SettingResponse response = repository.getSetting();
        view.showSettings(response);
    }

    @Override
    public void setAutoEnlarge(boolean autoEnlarge) {
        repository.setAutoEnlarge(autoEnlarge);
    }

    @Override
    public void logout() {
        view.showLoading();
        // Logout runs through the repository's push listener. On success the view takes over and
        // loading is not hidden here; on error loading is hidden and a logout-failed toast is
        // shown.
        repository.setPushListener(new PushReporter.PushCallback() {
            @Override
            public void onSuccess() {
                view.onLogoutSuccess();
            }

            @Override
            public void onError(Throwable tr) {
                view.hideLoading();
                ExceptionHandler.showErrorToast(tr, R.string.logout_failed);
            }
        });
    }

    @Override
    public void release() {
        view = null;
        if (repository != null) {
            repository.dispose();
        }
    }

}
