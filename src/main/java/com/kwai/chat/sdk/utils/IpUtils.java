package com.kwai.chat.sdk.utils;

import android.support.annotation.Size;

/**
 * IpUtils
 *
 */
public final class IpUtils {

    /**
     * Convert ip string to byte array
     * @param ip from ip string, length = 4, in IPv4
     * @return byte array, to ip string, each byte in [0, 255], such as '10.100.2.123'
     */
    public static byte[] ipToBytes(String ip) {
        // Only the first four dot-separated parts are parsed and extra parts are ignored. Fewer
        // parts or non-numbers throw IllegalArgumentException. Values are masked to 8 bits, e.g.
        // 256 becomes 0 and -1 becomes 255.
        byte[] bytes = new byte[4];
        try {
            String[] ips = ip.split("\\.");
            for(int i = 0; i < 4; i++) {
                bytes[i] = (byte) (Integer.parseInt(ips[i]) & 0xFF); //to prevent assign failure as excess 127
            }
        } catch(Exception e) {
            throw new IllegalArgumentException(ip + " is invalid IP");
        }
        return bytes;
    }

    /**
     * Convert ip string to int
     * @param ip from ip string, in IPv4
     * @return int, from ip string, each byte in [0, 255], such as '10.100.2.123'
     * @throws IllegalArgumentException if the ip string is invalid
     */
    public static int ipToInt(String ip) {
        try {
            return bytesToInt(ipToBytes(ip));
        } catch(Exception e) {
            throw new IllegalArgumentException(ip + " is invalid IP");
        }
    }

    /**
     * Convert bytes to int with IPv4
     * @param bytes from ip byte array, length = 4, in IPv4
     * @return the ip as int, first byte in the highest position
     */

    public static int bytesToInt(@Size(4) byte[] bytes) {
        return (bytes[3] & 0x000000FF) |
                shiftInt(bytes[2] & 0x000000FF, 1, true) |
                shiftInt(bytes[1] & 0x000000FF, 2, true) |
                shiftInt(bytes[0], 3, true);
    }

    /**
     * Helper of shifting int if could
     * @param srcInt src int number
     * @param times int number, reuse of every four times
     * @param shiftLeft on whether long width of 4 bytes is shifted to left
     * @return not to change srcInt if times < 1
     */
    private static int shiftInt(int srcInt, int times, boolean shiftLeft) {
        // times below 1 returns the input. times is taken modulo 4, so 4 shifts nothing. Each step
        // moves 8 bits, left or unsigned right.
        if (times < 1) {
            return srcInt;
        }
        int distance = times % 4;
        while (distance-- > 0) {
            srcInt = shiftLeft ? srcInt << 8 : srcInt >>> 8;
        }
        return srcInt;
    }

    /**
     * Convert int to ip string with IPV4
     * @param bytes ip int number,
     * @return ip string, as '10.100.2.123'
     */
    public static String intToIp(int bytes) {
        return String.valueOf(shiftInt(bytes, 3, false) & 0xFF) + "." +
                (shiftInt(bytes, 2, false) & 0xFF) + "." +
                (shiftInt(bytes, 1, false) & 0xFF) + "." +
                (bytes & 0xFF);

    }
}
