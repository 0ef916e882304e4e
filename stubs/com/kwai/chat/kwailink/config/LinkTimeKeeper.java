// Stand-in for the long-connection client's clock (outside library): local time corrected by the server's time offset.
package com.kwai.chat.kwailink.config;

public class LinkTimeKeeper {
    private static final LinkTimeKeeper INSTANCE = new LinkTimeKeeper();
    private volatile long offset;

    public static LinkTimeKeeper getInstance() {
        return INSTANCE;
    }

    public void setServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    public long getTime() {
        return System.currentTimeMillis() + offset;
    }
}
