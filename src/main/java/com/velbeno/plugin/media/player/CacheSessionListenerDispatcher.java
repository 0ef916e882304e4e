/*
 * Fans each cache-session callback out to a list of registered CacheSessionListener instances, so
 * one object can be handed to a player while several observers receive its events. Each callback
 * forwards its arguments unchanged to every listener, in registration order. onSessionClosed
 * forwards first, then marks the session closed and empties the list. clearListenersIfClosed lets
 * an outside owner trigger the same emptying.
 */
package com.velbeno.plugin.media.player;

import com.kwai.cache.CacheSessionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheSessionListenerDispatcher implements CacheSessionListener{
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so adding a listener or clearing the list
     * while a callback loop runs does not throw ConcurrentModificationException; the running loop
     * still sees the old contents.
     */
    private List<CacheSessionListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Set in onSessionClosed and never set back to false here, so after the first close every call
     * to clearListenersIfClosed empties the list, including listeners added later.
     */
    private boolean mSessionClosed = false;

    public int getListenerCount() {
        return this.mListeners.size();
    }

    /**
     * Duplicates are kept: adding the same listener twice makes it receive each event twice.
     */
    public void addListener(CacheSessionListener cacheSessionListener) {
        this.mListeners.add(cacheSessionListener);
    }

    public void clearListenersIfClosed() {
        if (this.mSessionClosed) {
            this.mListeners.clear();
        }
    }

    @Override
    public void onSessionStart(String key, long position, long length, long fileLength) {
        for (CacheSessionListener cacheSessionListener : this.mListeners) {
          cacheSessionListener.onSessionStart(key, position, length, fileLength);
        }
    }

    @Override
    public void onDownloadStarted(long position, String url, String host, String ip, int responseCode, long costMs) {
        for (CacheSessionListener cacheSessionListener : this.mListeners) {
            cacheSessionListener.onDownloadStarted(position, url, host, ip, responseCode, costMs);
        }
    }

    @Override
    public void onDownloadProgress(long downloadedBytes, long totalBytes) {
        for (CacheSessionListener cacheSessionListener : this.mListeners) {
            cacheSessionListener.onDownloadProgress(downloadedBytes, totalBytes);
        }
    }

    @Override
    public void onDownloadPaused() {
        for (CacheSessionListener cacheSessionListener : this.mListeners) {
            cacheSessionListener.onDownloadPaused();
        }
    }

    @Override
    public void onDownloadResumed() {
        for (CacheSessionListener cacheSessionListener : this.mListeners) {
          cacheSessionListener.onDownloadResumed();
      }
    }

    @Override
    public void onDownloadStopped(
        int stopCode,
        long sizeReceived,
        long startOffset,
        String reopenReason,
        int reopenCount,
        String downloadStrategy,
        String cellularQos,
        String sts,
        String responseHeader) {
      for (CacheSessionListener cacheSessionListener : this.mListeners) {
        cacheSessionListener.onDownloadStopped(
            stopCode,
            sizeReceived,
            startOffset,
            reopenReason,
            reopenCount,
            downloadStrategy,
            cellularQos,
            sts,
            responseHeader);
      }
    }

    @Override
    public void onSessionClosed(
            int sourceType, long cachedSize, long totalSize, long playSize, String duration, boolean clean) {
        for (CacheSessionListener cacheSessionListener : this.mListeners) {
            cacheSessionListener.onSessionClosed(sourceType, cachedSize, totalSize, playSize, duration, clean);
        }
        // The flag is set only after the loop, so every listener gets the close event before the
        // list is emptied.
        this.mSessionClosed = true;
        clearListenersIfClosed();
    }
}
