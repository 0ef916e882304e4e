// Stand-in for the chat components' encoding helper (outside library): url-safe Base64 of a string's UTF-8 bytes.
package com.kwai.chat.components.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtils {
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
