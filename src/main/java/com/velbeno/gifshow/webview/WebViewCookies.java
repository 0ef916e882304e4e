/*
 * Writes the app's API headers and form fields as cookies through CookieManager. syncCookies turns
 * cookies on and writes them for each fixed domain. It then checks the API host's cookie string
 * for a repeated key and, if one is found, wipes all cookies and writes the domains again.
 * syncCookiesForUrl writes them for one whitelisted host. Every cookie carries one expiry string
 * made when the class loads, and errors are printed, not thrown.
 */
package com.velbeno.gifshow.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.allarex.retrofit.ApiConfig;
import com.velbeno.gifshow.webview.security.UrlWhitelist;
import com.velbeno.utility.Globals;
import com.velbeno.utility.StringUtils3;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class WebViewCookies {
    private static final List<String> cookieDomains = Arrays.asList(
            "api.service.example", "www.service.example", "h5.service.example", "tli.test.video.example"
    );
    private static final List<String> plainCookieKeys = Arrays.asList(
            "os", "ve", "did"
    );
    private static final List<String> httpOnlyCookieKeys = Arrays.asList(
            "kinder.api_st"
    );
    /**
     * Finds a key= that appears again later in the string: did=1; os=a; did=2 matches on did=,
     * while did=1; os=a does not.
     */
    private static final Pattern keyValuePattern = Pattern.compile("\\b(\\w+\\s*=).*\\b\\1");
    /**
     * Built once at class load, so every cookie in a process gets the same expiry, one year after
     * that moment.
     */
    private static final String cookieExpires = formatExpiryDate();

    public static void syncCookies(WebView webView) {
        try {
            // createInstance must precede the CookieSyncManager.getInstance().sync() call in
            // setCookiesForDomain, which throws without it; syncCookiesForUrl relies on this
            // having already run.
            CookieSyncManager.createInstance(webView.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            for (String domain : cookieDomains) {
                setCookiesForDomain(domain);
            }
            // This check runs after the first pass: a key that repeats in the API host's cookies
            // makes it remove every cookie, not only these domains, and then the domains are
            // written again.
            if (clearCookiesIfPresent()) {
                for (String domain : cookieDomains) {
                    setCookiesForDomain(domain);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated public static void syncCookiesForUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && UrlWhitelist.isAllowed(url)) {
                setCookiesForDomain(host);
            }
        }
    }

    // Removes all cookies when a key repeats in the API host's cookies; returns whether it did.
    private static boolean clearCookiesIfPresent() {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie("api.service.example");
        if (!TextUtils.isEmpty(cookie) && keyValuePattern.matcher(cookie).find()) {
            // This clears cookies for every domain, including ones this class never wrote.
            cookieManager.removeAllCookie();
            return true;
        }
        return false;
    }

    private static void setCookiesForDomain(String domain) {
        try {
            // The params are created again for each domain; putAll lets a form field replace a
            // header with the same key.
            ApiConfig.ApiParams apiParams = Globals.objectFactory.create(ApiConfig.ApiParams.class);
            final Map<String, String> cookies = apiParams.getHeaders();
            cookies.putAll(apiParams.getFormFields());
            for (String key : cookies.keySet()) {
                // Fixed keys are skipped here so each is written once, by the loops below, with
                // its own HttpOnly setting.
                if (plainCookieKeys.contains(key)) {
                    continue;
                }
                if (httpOnlyCookieKeys.contains(key)) {
                    continue;
                }
                CookieManager.getInstance().setCookie(
                        domain,
                        buildCookie(key, cookies.get(key), domain, false)
                );
            }
            // The fixed keys are written for every domain even when the map lacks them, using
            // whatever cookies.get returns for that key.
            for (String key : plainCookieKeys) {
                CookieManager.getInstance().setCookie(
                        domain,
                        buildCookie(key, cookies.get(key), domain, false)
                );
            }
            for (String key : httpOnlyCookieKeys) {
                CookieManager.getInstance().setCookie(
                        domain,
                        buildCookie(key, cookies.get(key), domain, true)
                );
            }
            CookieSyncManager.getInstance().sync();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static String buildCookie(String key, String val, String domain, boolean httpOnly) throws UnsupportedEncodingException {
        return StringUtils3.format(
                "%s=%s; Domain=%s; Path=/; expires=%s" + (httpOnly ? ";HttpOnly" : ""),
                key, val, stripWww(domain), cookieExpires
        );
    }

    private static String stripWww(String domain) {
        return domain.startsWith("www.") ? domain.substring(3) : domain;
    }

    private static String formatExpiryDate() {
        // US locale and the GMT zone fix the month names and the zone whatever the device settings
        // are.
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        return formatter.format(new Date(calendar.getTimeInMillis()));
    }
}
