// Stand-in for the chat components' conversion helper (outside library): string to number with a default.
package com.kwai.chat.components.utils;

public class ConvertUtils {
    public static int toInt(String value, int defValue) {
        try {
            return value == null ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long toLong(String value, long defValue) {
        try {
            return value == null ? defValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
