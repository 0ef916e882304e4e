/*
 * Holds one public static string that any code can read or replace.
 */
package com.valtalix.android.kinder.url;

public class KinderGlobals {

    public static String globalString;
}
