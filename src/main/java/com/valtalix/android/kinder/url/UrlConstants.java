/*
 * Holds one public static base URL, which stays null until some code assigns it.
 */
package com.valtalix.android.kinder.url;

public class UrlConstants {

    public static String baseUrl;
}
