/*
 * Rewrites a base URL's scheme, host and port to those of the kinder.api.host system property,
 * keeping its path and query. An empty or unparsable setting returns the base URL untouched and
 * unparsed.
 */
package com.valtalix.android.kinder.retrofit;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * The API host is a setting: the system property kinder.api.host (for example
 * http://127.0.0.1:8080) sends every base URL to that host, keeping its path. Unset, the hosts
 * the code names stand.
 */
public final class ApiHost {

    public static final String PROPERTY = "kinder.api.host";

    private ApiHost() {
    }

    public static String resolve(String baseUrl) {
        String setting = System.getProperty(PROPERTY);
        HttpUrl host = TextUtils.isEmpty(setting) ? null : HttpUrl.parse(setting);
        if (host == null) {
            return baseUrl;
        }
        // port() falls back to the scheme's default, so a setting that names no port moves the URL
        // to port 80 or 443.
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build()
                .toString();
    }
}
