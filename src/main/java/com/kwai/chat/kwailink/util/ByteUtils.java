/*
 * Converts ints and shorts to and from big-endian byte arrays, joins arrays and renders bytes as
 * hex text. Each to/from pair is the inverse of the other and puts the most significant byte at
 * index 0. None of the methods keep state.
 */
package com.kwai.chat.kwailink.util;

public class ByteUtils {
  public static final char[] HEX_DIGITS = {
          '0', '1', '2', '3', '4', '5',
          '6', '7', '8', '9', 'A', 'B',
          'C', 'D', 'E', 'F'
  };


  public static String toHexString(byte[] bytes, int maxSize) {
    if (bytes == null) {
      return null;
    }
    if (bytes.length <= 0) {
      return "";
    }
    // maxSize caps how many bytes are shown; zero or a negative value gives an empty string.
    int size = Math.min(bytes.length, maxSize);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < size; i++) {
      // Adding 256 before taking mod 256 maps a signed byte to 0..255, so -1 prints as "FF"; every
      // byte is followed by a space, including the last.
      int a = ((int) bytes[i] + 256) % 256;
      sb.append(HEX_DIGITS[a / 16]).append(HEX_DIGITS[a % 16]).append(' ');
    }
    return sb.toString();
  }

  /*将int数值转换为占4个字节的byte数组，本方法适用于(高位在前，低位在后)的顺序,和bytesToInt（）配套使用 */
  public static byte[] intToBytes(int value) {
    byte[] src = new byte[4];
    src[3] = (byte) (value&0xFF);
    src[2] =(byte) ((value >> 8) & 0xFF);
    src[1] = (byte) ((value >> 16) & 0xFF);
    src[0] = (byte) ((value >> 24) & 0xFF);
    return src;
  }

  /*byte数组中取int数值，本方法适用于(高位在前，低位在后)的顺序,和intToBytes（）配套使用*/
  public static int bytesToInt(byte[] src) {
    return (src[3] & 0xFF)
            | ((src[2] & 0xFF)<<8)
            | ((src[1] & 0xFF)<<16)
            | ((src[0] & 0xFF)<<24);
  }

  /**
   * Same big-endian decoding, starting at an offset; start + 3 must lie inside src, e.g. bytes 00
   * 00 01 02 at start decode to 258.
   */
  public static int bytesToIntAt(byte[] src , int start) {
    return (src[start + 3] & 0xFF)
            | ((src[start + 2] & 0xFF)<<8)
            | ((src[start + 1] & 0xFF)<<16)
            | ((src[start + 0] & 0xFF)<<24);
  }

  public static byte[] shortToBytes(short value) {
    byte[] src = new byte[2];
    src[1] = (byte) (value&0xFF);
    src[0] =(byte) ((value >> 8) & 0xFF);
    return src;
  }

  public static short   bytesToShort(byte[] src) {
    short   value;
    value = (short)  ((src[1] & 0xFF)
            | ((src[0] & 0xFF)<<8));
    return value;
  }

  public static byte[] concatBytes(byte[] b1, byte[] b2) {
    if (b1 == null || b2 == null) {
      return null;
    }
    byte[] result = new byte[b1.length + b2.length];
    System.arraycopy(b1, 0, result, 0, b1.length);
    System.arraycopy(b2, 0, result, b1.length, b2.length);
    return result;
  }

}
