// Stand-in for the Hodor download engine (not in the first commit; engines are not rebuilt): keeps its settings only.
package com.kwai.hodor;

public class Hodor {

    private static final Hodor INSTANCE = new Hodor();

    private int maxConcurrentCount = 1;
    private int tcpMaxConnects = 1;
    private boolean neverCacheContentPruned;

    public static Hodor instance() {
        return INSTANCE;
    }

    public synchronized int getMaxConcurrentCount() {
        return maxConcurrentCount;
    }

    /** Sets the number of downloads run at once (at least 1) and returns the count now in force. */
    public synchronized int setMaxConcurrentCount(int count) {
        maxConcurrentCount = Math.max(1, count);
        return maxConcurrentCount;
    }

    public synchronized int getTcpMaxConnects() {
        return tcpMaxConnects;
    }

    /** Sets the number of TCP connections (at least 1) and returns the count now in force. */
    public synchronized int setTcpMaxConnects(int count) {
        tcpMaxConnects = Math.max(1, count);
        return tcpMaxConnects;
    }

    /** Drops the content cached under the never-cache strategy; no content is cached here. */
    public synchronized void pruneStrategyNeverCacheContent(boolean evenIfInUse) {
        neverCacheContentPruned = true;
    }
}
