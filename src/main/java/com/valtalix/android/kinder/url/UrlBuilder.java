package com.valtalix.android.kinder.url;

import com.valtalix.android.kinder.retrofit.ApiHost;

public class UrlBuilder {

    /**
     * Adds no separator, so path must carry its own leading slash, e.g. "/v1/x". The host
     * follows the API host setting (ApiHost).
     */
    public static String buildUrl(String path) {
        return ApiHost.resolve("https://www.app-service.example" + path);
    }
}
