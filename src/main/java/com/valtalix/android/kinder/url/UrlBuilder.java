package com.valtalix.android.kinder.url;

public class UrlBuilder {

    /**
     * Adds no separator, so str must carry its own leading slash, e.g. "/v1/x".
     */
    public static String buildUrl(String str) {
        return "https://www.app-service.example" + str;
    }
}
