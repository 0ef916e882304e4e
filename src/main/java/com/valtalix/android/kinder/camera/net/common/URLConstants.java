/*
 * Chooses the base address of the new API from the debug test-server setting once, when the class
 * loads, and builds the endpoint URLs from it.
 */
package com.valtalix.android.kinder.camera.net.common;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.debug.DebugConfig;
import com.valtalix.android.kinder.retrofit.ApiHost;

public class URLConstants {

    public static String BASE_URL_NEW_API;
    public static final String URL_NEW_API_DEMO = "http://test.api.example";
    public static final String URL_NEW_API_RELEASE = "https://api.example";

    static {
        // This block must stay above the URL fields. Static initializers run in textual order, so
        // if the block ran later, BASE_URL_NEW_API would still be null when concatenated and the
        // URLs would start with "null". The choice is then fixed for as long as the class stays
        // loaded.
        if (DebugConfig.getInstance(KwaiApp.getAppContext()).isTestServer()) {
            BASE_URL_NEW_API = URL_NEW_API_DEMO;
        } else {
            BASE_URL_NEW_API = URL_NEW_API_RELEASE;
        }
    }



    /**
     * 素材更新
     */
    public static final String URL_MATERIAL_UPDATES = BASE_URL_NEW_API + "/api/v1/material/updates";
    /**
     * 系统设置
     */
    public static final String URL_SYSTEM_CONFIGS = BASE_URL_NEW_API + "/api/v1/system/configs";
    /**
     * 跨域编码
     */
    public static final String URL_MEDIA_ENCODE = ApiHost.resolve("http://media-api.example/api-server/api/v1/media/encode");
    /**
     * 跨域解码
     */
    public static final String URL_MEDIA_DECODE = ApiHost.resolve("http://media-api.example/api-server/api/v1/media/decode");

}
