/*
 * Measures the average reach time over a list of hosts. Each host is tested with
 * InetAddress.isReachable, and only successful checks add their elapsed wall-clock time. IO errors
 * skip that host, while any other exception returns -1 at once. No addresses, or no reachable
 * host, also give -1.
 */
package com.kwai.chat.kwailink.util;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.kwailink.debug.Logger2;

import java.io.IOException;
import java.net.InetAddress;

public class PingUtils {

    /**
     * Ping列表中的IP，并返回ping通IP的平均时间，如果没有ping通任何IP，将返回-1
     *
     * @param addresses IP列表
     */
    public static long measureAveragePing(String... addresses) {
        if (addresses.length == 0) {
            return -1;
        }
        long ipArrivedTimeTotal = 0;
        int arrivedCount = 0;
        for (String address : addresses) {
            Logger2.info(PingUtils.class.getSimpleName(), "ping address" + address);
            try {
                long start = System.currentTimeMillis();
                // Each check can block for up to 10 seconds per address.
                boolean isArrived = InetAddress.getByName(address).isReachable(10000);
                Logger2.info(PingUtils.class.getSimpleName(), "isArrived = " + isArrived);
                if (isArrived) {
                    long end = System.currentTimeMillis();
                    ipArrivedTimeTotal = ipArrivedTimeTotal + end - start;
                    arrivedCount++;
                }
            } catch (IOException e) {
                MyLog.error(e);
            } catch (Exception e) {
                MyLog.error(e);
                return -1;
            }
        }
        if (arrivedCount > 0) {
            // e.g. reach times of 120 and 80 ms give 100, however many hosts failed.
            return ipArrivedTimeTotal / arrivedCount;// 有任意一个IP ping通则认为ping通，并返回平均值
        } else {
            return -1;
        }
    }
}
