/*
 * Fetches decoder settings for this device from a server, persists them in preferences, and hands
 * the persisted settings to the editor SDK. fetchDecodeConfig sends the device's SDK level, brand,
 * model and board, and stores the returned types and cache flag on an IO thread. A successful
 * store also sets a result flag. applyDecoderConfig reads that flag and does nothing until a fetch
 * has stored a config, so fetch must succeed once before apply has an effect.
 */
package com.valtalix.android.kinder.camera.helper.decodeconfig;

import android.content.Context;
import android.os.Build;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.DecodeConfigPreferencesDataRepos;
import com.valtalix.android.kinder.camera.net.RetrofitServiceManager;
import com.valtalix.android.kinder.camera.net.api.DecodeConfigService;
import com.valtalix.android.kinder.camera.net.common.URLConstants;
import com.valtalix.android.kinder.camera.net.response.data.DecodeConfigData;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DecodeConfigHelper {

    public static void applyDecoderConfig(Context context) {
        // The flag is set only by a successful fetch, so before then no decoder config is passed
        // to the SDK.
        if (DecodeConfigPreferencesDataRepos.getInstance(context).getDecodeConfigResult()) {
            EditorSdk2.AndroidDecoderConfig androidDecoderConfig = new EditorSdk2.AndroidDecoderConfig();
            androidDecoderConfig.cvdType = DecodeConfigPreferencesDataRepos.getInstance(context).getCVDType();
            // The stored boolean is passed as its string form, "true" or "false".
            androidDecoderConfig.cvdCacheOn = String.valueOf(DecodeConfigPreferencesDataRepos.getInstance(context).getCVDCacheOn());
            androidDecoderConfig.tvdType = DecodeConfigPreferencesDataRepos.getInstance(context).getTVDType();
            EditorSdk2Utils.setAndroidDecoderConfig(androidDecoderConfig);
        }
    }

    /**
     * Asks the server for this device's decoder settings and stores them; applyDecoderConfig
     * hands them to the editor SDK from then on. A failed request leaves the stored ones.
     */
    public static void fetchDecodeConfig(Context context) {
        Map<String, String> params = new HashMap<>();
        // Device details are sent as request parameters so the server can pick settings for this
        // SDK level and hardware.
        params.put(DecodeConfigService.SDK_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        params.put(DecodeConfigService.DEVICE_BRAND, Build.BRAND);
        params.put(DecodeConfigService.DEVICE_MODEL, Build.MODEL);
        params.put(DecodeConfigService.BOARD_PLATFORM, Build.BOARD);
        // There is no observeOn, so the success callback runs on an IO scheduler thread and writes
        // the preferences there; errors are only printed.
        RetrofitServiceManager.getInstance().create(DecodeConfigService.class)
                .getDecodeData(URLConstants.URL_MEDIA_DECODE, params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    DecodeConfigData data = response.getData();
                    // A response without data or a decode config leaves the stored values and the
                    // flag unchanged.
                    if (data == null || data.getDecodeConfig() == null) {
                        return;
                    }
                    DecodeConfigPreferencesDataRepos repos = DecodeConfigPreferencesDataRepos.getInstance(context);
                    repos.setTVDType(data.getDecodeConfig().getTvdType());
                    repos.setCVDType(data.getDecodeConfig().getCvdType());
                    repos.setCVDCacheOn(data.getDecodeConfig().isCvdCacheOn());
                    // The result flag is set only after all three values are written.
                    repos.setDecodeConfigResult();
                }, Throwable::printStackTrace);
    }
}
