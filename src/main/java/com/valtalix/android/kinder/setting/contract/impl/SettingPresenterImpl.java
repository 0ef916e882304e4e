/*
 * Loads and saves settings through the app's service, delivers results to callbacks, and keeps one
 * subscription per kind of request. Each new load or save disposes the previous one of its kind
 * first, so only the latest of each kind can reach its callback, and dispose cancels both.
 * getSetting makes no network call. It builds a local SettingResponse with fixed bounds and
 * defaults, taking auto-enlarge from SettingPreferences and gender from the current user.
 */
package com.valtalix.android.kinder.setting.contract.impl;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.push.bridge.PushReporter;
import com.valtalix.android.kinder.setting.contract.SettingLoadCallback;
import com.valtalix.android.kinder.setting.contract.SettingPresenter;
import com.valtalix.android.kinder.setting.contract.SettingSaveCallback;
import com.valtalix.android.kinder.setting.data.local.SettingPreferences;
import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;
import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SettingPresenterImpl implements SettingPresenter {

    private Disposable settingDisposable;
    private Disposable configsDisposable;

    @Override
    public void loadSettings(final SettingLoadCallback callback) {
        disposeQuietly(configsDisposable);
        configsDisposable = KwaiApp.getKinderService().configs().subscribe(new Consumer<ApiResponse<SettingResponse>>() {
            @Override
            public void accept(ApiResponse<SettingResponse> response) throws Exception {
                // A missing callback, response or body drops the result silently; onError is not
                // called in that case.
                if (callback != null && response != null && response.body() != null) {
                    SettingResponse kinderConfigs = response.body();
                    // distance bounds are fixed on the client, whatever the server sends
                    kinderConfigs.lowerDistanceBound = 1;
                    kinderConfigs.upperDistanceBound = 100;
                    callback.onSuccess(response.body());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    @Override
    public void saveSettings(final SettingRequest request, final SettingSaveCallback callback) {
        disposeQuietly(settingDisposable);
        settingDisposable = KwaiApp.getKinderService().setting(request).subscribe(new Consumer<ApiResponse<Object>>() {
            @Override
            public void accept(ApiResponse<Object> response) throws Exception {
                // Success is reported for any emitted response without inspecting it, and hands
                // back the original request rather than anything from the server.
                if (callback != null) {
                    callback.onSuccess(request);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    @Override
    public SettingResponse getSetting() {
        // Defaults: distance 100 within 1 to 100, and ages 16 to 22 within 16 to 40. Only
        // autoEnlarge and gender come from stored state.
        SettingResponse response = new SettingResponse();
        response.lowerDistanceBound = 1;
        response.upperDistanceBound = 100;
        response.distance = 100;

        response.ageMin = 16;
        response.ageMax = 22;
        response.upperAgeBound = 40;
        response.lowerAgeBound = 16;
        response.autoEnlarge = isAutoEnlarge();

        response.gender = KwaiApp.ME.gender.identity();
        return response;
    }

    public boolean isAutoEnlarge() {
        return SettingPreferences.getInstance().isAutoEnlarge();
    }

    @Override
    public void setAutoEnlarge(boolean autoEnlarge) {
        SettingPreferences.getInstance().setAutoEnlarge(autoEnlarge);
    }

    @Override
    public void setPushListener(PushReporter.PushCallback listener) {
        PushReporter.unregisterPassPortPushToken(listener);
    }

    @Override
    public void dispose() {
        // Cancels both in-flight requests so neither callback fires afterwards; the fields are not
        // cleared, but a later load or save replaces them.
        disposeQuietly(configsDisposable);
        disposeQuietly(settingDisposable);
    }

    public void disposeQuietly(Disposable disposable) {
        // Null and already-disposed handles are skipped, so this can be called before any request
        // has started and more than once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
