/*
 * Supplies device, app and login cookies to each request made by the account OkHttpClient,
 * rebuilding them from KwaiApp's current values on every call; cookies from responses are not
 * kept.
 */
package com.valtalix.android.kinder.account.login.api;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.retrofit.RequestParamsProvider;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.utils.NetworkUtils;
import com.velbeno.utility.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 为请求添加cookie,传入用户信息
 */
public class AccountCookieJar implements CookieJar {

    /**
     * Left empty, so Set-Cookie headers from the server are ignored and the next request again
     * carries only what loadForRequest builds.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

    }

    /**
     * 请求时携带设备和用户信息
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String host = url.host();
        List<Cookie> kCookies = new ArrayList<>(9);
        kCookies.add(createCookie("egid", KwaiApp.GLOBAL_ID, host));
        kCookies.add(createCookie("globalid", KwaiApp.GLOBAL_ID, host));
        kCookies.add(createCookie("did", KwaiApp.DEVICE_ID, host));
        kCookies.add(createCookie("language", HandlerUtils.getLanguage(), host));
        kCookies.add(createCookie("sys", SystemUtils.getSystemInfo(), host));
        kCookies.add(createCookie("appver", KwaiApp.VERSION, host));
        kCookies.add(createCookie("net", NetworkUtils.getNetworkType(KwaiApp.getAppContext()), host));
        kCookies.add(createCookie("kpn", KwaiApp.PRODUCT, host));
        kCookies.add(createCookie("kpf", "ANDROID_PHONE", host));
        kCookies.add(createCookie("mod", KwaiApp.MODEL, host));
        kCookies.add(createCookie("c", KwaiApp.CHANNEL, host));
        // Without a token only the eleven device and app cookies are sent; with one, passToken,
        // userId and the session value keyed by RequestParamsProvider.sidStateKey follow, fourteen
        // in all.
        if (KwaiApp.ME.token != null) {
            kCookies.add(createCookie("passToken", KwaiApp.ME.token.passToken, host));
            kCookies.add(createCookie("userId", KwaiApp.ME.token.userId, host));
            kCookies.add(createCookie(RequestParamsProvider.sidStateKey, KwaiApp.ME.token.token, host));
        }
        return kCookies;
    }

    /**
     * The cookie takes the request host as its domain; OkHttp's builder rejects a null value, so
     * each KwaiApp and token field used above must be non-null.
     */
    private Cookie createCookie(String name, String value, String domain) {
        return new Cookie.Builder().name(name).value(value).domain(domain).build();
    }
}
