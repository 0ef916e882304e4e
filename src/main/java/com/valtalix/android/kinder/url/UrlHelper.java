/*
 * Prefixes a path segment with the fixed web site base, adding no separator.
 */
package com.valtalix.android.kinder.url;

public class UrlHelper {
    public static String buildUrl(String segment) {
        return "https://www.app-web.example" + segment;
    }
}
