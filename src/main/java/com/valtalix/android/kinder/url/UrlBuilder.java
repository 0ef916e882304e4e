package com.valtalix.android.kinder.url;

import com.valtalix.android.kinder.retrofit.ApiHost;

public class UrlBuilder {

    /**
     * Adds no separator, so str must carry its own leading slash, e.g. "/v1/x". The host
     * follows the API host setting (ApiHost).
     */
    public static String buildUrl(String str) {
        return ApiHost.resolve("https://www.app-service.example" + str);
    }
}
