/*
 * Hex-encodes bytes and produces the lowercase hex MD5 digest of a string's UTF-8 bytes; md5
 * returns an empty string for null or empty input and null if hashing throws.
 */
package com.velbeno.utility;

import java.security.MessageDigest;

public class Md5Utils {
  static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
  public static String toHex(byte[] array, int offset, int length) {
    if (array == null) {
      throw new NullPointerException("bytes is null");
    } else {
      if (offset < 0 || offset + length > array.length) {
        throw new IndexOutOfBoundsException();
      }

      final char[] buf = new char[length * 2];
      for (int i = 0, j = 0, k; i < length; ) {
        k = array[i + offset];
        // Each byte becomes two characters, high nibble first; the 0x0F mask discards the sign
        // bits k picks up from the byte, so byte 0xA3 (k = -93) gives 'a' then '3'.
        buf[j++] = HEX_DIGITS[(k >>> 4) & 0x0F];
        buf[j++] = HEX_DIGITS[k & 0x0F];
        i += 1;
      }

      return new String(buf, 0, length * 2);
    }
  }

  public static String md5(String source) {
    String result = null;
    try {
      if (source == null || source.length() == 0) {
        result = "";
      } else {
        MessageDigest messageDigest;
        messageDigest = MessageDigest.getInstance("MD5");
        if (messageDigest != null) {
          byte[] utf8Bytes = source.getBytes("UTF-8");
          messageDigest.update(utf8Bytes);
          byte[] digestBytes = messageDigest.digest();
          if (digestBytes != null && digestBytes.length >= 1) {
            result = toHex(digestBytes, 0, digestBytes.length);
          }
        }
      }
    } catch (Throwable t) {
      // ignore
    }
    return result;
  }
}
