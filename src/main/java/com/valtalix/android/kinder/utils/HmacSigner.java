/*
 * Computes HMAC-SHA256 signatures and renders bytes as URL-safe Base64 text.
 */
package com.valtalix.android.kinder.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    public static byte[] hmacSha256(byte[] secretKey, byte[] dataToSign) {
        // The key spec is built outside the try, so a key SecretKeySpec rejects escapes as
        // IllegalArgumentException rather than the wrapped RuntimeException.
        SecretKeySpec signingKey = new SecretKeySpec(secretKey, "HmacSHA256");
        try {
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            return mac.doFinal(dataToSign);
        } catch (Exception e) {
            throw new RuntimeException("Fail to generate the signature", e);
        }
    }

    public static String base64UrlEncode(byte[] bytes) {
        return Base64
                .encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP)
                .replace('+', '-').replace('/', '_').replaceAll("=", "");
    }
}
