/*
 * Gives OkHttp a fixed set of auth and device cookies on every request and keeps none from
 * responses.
 */
package com.valtalix.android.kinder.retrofit;

import com.valtalix.android.kinder.KwaiApp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class TokenCookieJar implements CookieJar {
    public TokenCookieJar() {
    }

    /**
     * Cookies set by the server are dropped, so none of them are sent back.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        // Rebuilt for each request from current app state, so a new token goes out from the next
        // request on. The domain is the request's own host, so every cookie matches it. OkHttp's
        // Cookie.Builder rejects a null value, so these values must be non-null.
        list.add(createCookie(RequestParamsProvider.sidStateKey, KwaiApp.ME.getToken(), url.host()));
        list.add(createCookie("userId", KwaiApp.ME.getTokenUser(), url.host()));
        list.add(createCookie("did", KwaiApp.DEVICE_ID, url.host()));
        list.add(createCookie("globalid", KwaiApp.GLOBAL_ID, url.host()));
        list.add(createCookie("egid", KwaiApp.GLOBAL_ID, url.host()));
        list.add(createCookie("kpn", KwaiApp.PRODUCT, url.host()));
        list.add(createCookie("kpf", "ANDROID_PHONE", url.host()));
        return list;
    }

    private Cookie createCookie(String name, String value, String domain) {
        return new Cookie.Builder().domain(domain).name(name).value(value).build();
    }
}
