package com.valtalix.android.kinder.camera.helper.decodeconfig;

import android.content.Context;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.DecodeConfigPreferencesDataRepos;

public class DecodeConfigHelper {

    /**
     * Pushes stored decoder settings to the editor SDK only when the saved result flag is true.
     * Otherwise the SDK config is left as it is.
     */
    public static void applyDecoderConfig(Context context) {
        if (DecodeConfigPreferencesDataRepos.getInstance(context).getDecodeConfigResult()) {
            EditorSdk2.AndroidDecoderConfig androidDecoderConfig = new EditorSdk2.AndroidDecoderConfig();
            androidDecoderConfig.cvdType = DecodeConfigPreferencesDataRepos.getInstance(context).getCVDType();
            // cvdCacheOn is a string field, so the stored value goes through String.valueOf.
            androidDecoderConfig.cvdCacheOn = String.valueOf(DecodeConfigPreferencesDataRepos.getInstance(context).getCVDCacheOn());
            androidDecoderConfig.tvdType = DecodeConfigPreferencesDataRepos.getInstance(context).getTVDType();
            EditorSdk2Utils.setAndroidDecoderConfig(androidDecoderConfig);
        }
    }
}
