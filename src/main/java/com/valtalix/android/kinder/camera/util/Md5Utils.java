/*
 * Computes the MD5 digest of a string's bytes in the platform default charset. It returns the
 * digest as lowercase hex: 32 characters for the 16-byte digest.
 */
package com.valtalix.android.kinder.camera.util;

import java.security.MessageDigest;

public class Md5Utils {

    private static final String HEX = "0123456789abcdef";


    public static String md5(String buffer) {
        String digestHex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = buffer.getBytes();
            md.update(bytes);
            digestHex = toHex(md.digest());
        } catch (Exception ignored) {
        }
        // Stays null when any step throws, including getBytes on a null input.
        return digestHex;
    }


    private static String toHex(byte[] buf) {
        if (buf == null)
            return null;
        int len = buf.length;
        StringBuilder r = new StringBuilder(len * 2);
        for (int i = 0; i < len; ++i) {
            // The high nibble is written first, so byte 0x3C becomes "3" then "c". Masking with
            // 0xF0 before the unsigned shift keeps negative bytes in the range 0..15.
            r.append(HEX.charAt((buf[i] & 0xF0) >>> 4));
            r.append(HEX.charAt(buf[i] & 0x0F));
        }
        return r.toString();
    }
}
