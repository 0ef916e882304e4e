/*
 * Hashes the string's bytes in the platform default charset with MD5 and returns 32 uppercase hex
 * characters, or null when any exception occurs, including a null input.
 */
package com.valtalix.android.kinder.utils.hash;

import java.security.MessageDigest;

public class Md5Util {

    public static final String md5Hex(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char hexChars[] = new char[j * 2];
            int k = 0;
            for (byte digestByte : md) {
                // The byte widens to a sign-extended int, and the mask keeps only the high nibble,
                // so byte 0xAB (-85) yields 'A' then 'B'.
                hexChars[k++] = hexDigits[digestByte >>> 4 & 0xf];
                hexChars[k++] = hexDigits[digestByte & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
