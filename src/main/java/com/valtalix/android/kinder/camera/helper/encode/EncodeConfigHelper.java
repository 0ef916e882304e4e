/*
 * Builds a JSON body from the SDK level, brand, model and board and posts it to the encode config
 * endpoint on an IO thread. It saves the raw response text through EncodeConfigPreferences. The
 * call returns at once, and the stored config changes whenever the response arrives.
 */
package com.valtalix.android.kinder.camera.helper.encode;

import android.content.Context;
import android.os.Build;

import com.valtalix.android.kinder.camera.helper.export.EncodeConfigPreferences;
import com.valtalix.android.kinder.camera.net.RetrofitServiceManager;
import com.valtalix.android.kinder.camera.net.api.EncodeConfigService;
import com.valtalix.android.kinder.camera.net.common.URLConstants;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodeConfigHelper {

    /**
     * Sends this device's details to the encode config server and stores the config it answers
     * with, which ExportConfigHelper applies to later exports. A failed request keeps the old one.
     */
    public static void uploadDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        // A JSONException here ends the call before any request is made.
        try {
            deviceInfo.put(EncodeConfigService.SDK_VERSION, String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.put(EncodeConfigService.DEVICE_BRAND, Build.BRAND);
            deviceInfo.put(EncodeConfigService.DEVICE_MODEL, Build.MODEL);
            deviceInfo.put(EncodeConfigService.BOARD_PLATFORM, Build.BOARD);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), deviceInfo.toString());
        // With no observeOn, the response is read and stored on the IO thread. Errors, including
        // one thrown while reading the body, are only printed.
        RetrofitServiceManager.getInstance().create(EncodeConfigService.class)
                .postEncodeData(URLConstants.URL_MEDIA_ENCODE, body)
                .subscribeOn(Schedulers.io())
                .subscribe(responseBody -> EncodeConfigPreferences.getInstance(context).setConfigJson(responseBody.string()),
                        Throwable::printStackTrace);
    }
}
