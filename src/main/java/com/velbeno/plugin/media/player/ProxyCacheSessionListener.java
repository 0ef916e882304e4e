/*
 * Turns cache-session callbacks into ProxyListener calls, filling one ProxyReceipt with offsets,
 * byte counts, timings and download info over the session. onSessionStart seeds the receipt, and
 * progress callbacks forward the running totals. The outcome comes from onDownloadStopped, or from
 * onSessionClosed when no stop has been reported. The finished flag lets onSessionClosed skip
 * reporting and blocks a second error report.
 */
package com.velbeno.plugin.media.player;

import android.os.SystemClock;

import com.kwai.cache.CacheSessionListener;
import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyReceipt;
import com.velbeno.video.proxy.download.ProxyDownloadInfo;

/**
 * Forwards the cache session events of a proxied download to a ProxyListener.
 */
class ProxyCacheSessionListener implements CacheSessionListener {
    private ProxyListener listener;
    /**
     * Cache offset at session start; bytesToDownload is derived from it.
     */
    private long startOffset;
    /**
     * Last stop code; it stays 0 if onDownloadStopped never ran, which sends onSessionClosed to
     * the onStart branch.
     */
    private int stopCode = 0;

    private ProxyReceipt receipt;
    /**
     * Set once an outcome has been sent to the listener.
     */
    private boolean finished;

    ProxyCacheSessionListener(ProxyListener listener) {
        this.receipt = new ProxyReceipt();
        this.finished = false;
        this.listener = listener;
    }

    @Override
    public void onSessionStart(String key, long sessionId, long cacheOffset, long expectedContentLength) {
        startOffset = cacheOffset;
        receipt.startOffset = startOffset;
        // Example: an expected length of 1000000 with 250000 already cached leaves 750000 to
        // download.
        receipt.bytesToDownload = expectedContentLength - startOffset;
        receipt.totalBytes = expectedContentLength;
        receipt.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDownloadStarted(long l, String originUrl, String cdnUrl, String key, int resType, long resLength) {
        receipt.downloadInfo = new ProxyDownloadInfo(null, originUrl, cdnUrl, null, null);
    }

    @Override
    public void onDownloadProgress(long downloaded, long current) {
        // totalBytes is replaced by the latest current value, so it stops holding the expected
        // length from session start.
        receipt.totalBytes = current;
        if (listener != null) {
            listener.onProgress(downloaded, current, receipt);
        }
    }

    @Override
    public void onDownloadPaused() {
    }

    @Override
    public void onDownloadResumed() {
    }

    @Override
    public void onDownloadStopped(int stopCode, long totalDownloaded, long readTimeCostMills, String key, int resType,
                                  String httpRequestId, String httpRequestUrl, String httpRequestIP,
                                  String httpRequestHostname) {
        this.stopCode = stopCode;
        receipt.downloadedBytes = totalDownloaded;
        receipt.stopTime = SystemClock.elapsedRealtime();
        receipt.readSourceTimeCostMills = readTimeCostMills;

        receipt.key = key;
        boolean needRetry = CacheSessionListener.Util.needRetryOnThisStopReasonCode(stopCode);
        timber.log.Timber.d("[cdn_error][onDownloadStopped]," +
                        "stopCode:%d(%s)(needRetry:%b), " +
                        "(%d/%d), mReceipt.mReadSourceTimeCostMills：%dms",
                stopCode, CacheSessionListener.Util.stopReasonToString(stopCode), needRetry,
                totalDownloaded, receipt.totalBytes,
                receipt.readSourceTimeCostMills);
        if (listener != null) {
            // A retryable code reports an error only before any outcome; otherwise stop code 2
            // reports finish, and any other code reports onStart with the receipt.
            if (CacheSessionListener.Util.needRetryOnThisStopReasonCode(stopCode) && !finished) {
                listener.onError(new Exception(CacheSessionListener.Util.stopReasonToString(stopCode)), receipt);
            } else if (this.stopCode == 2) {
                listener.onFinish(receipt);
            } else {
                listener.onStart(receipt);
            }
            // Marks the outcome as sent, so onSessionClosed does not report again.
            finished = true;
        }
    }

    @Override
    public void onSessionClosed(int isCompleted, long cachedLength, long contentLength, long downloadedLength,
                                String key, boolean cached) {
        timber.log.Timber.d(
                "[cdn_error][onSessionClosed]," +
                        "stopCode:%d(%s)(needRetry:%b)," +
                        "downloadedBytes：%d," +
                        "mListener:%s",
                stopCode, CacheSessionListener.Util.stopReasonToString(stopCode),
                CacheSessionListener.Util.needRetryOnThisStopReasonCode(stopCode),
                downloadedLength,
                String.valueOf(listener));
        if (listener != null) {
            // A close with isCompleted 0 reports only when onDownloadStopped has not, and maps the
            // stored stop code the same way.
            if (isCompleted == 0 && !finished) {
                if (stopCode == 2) {
                    listener.onFinish(receipt);
                } else {
                    listener.onStart(receipt);
                }
                finished = true;
            }
            timber.log.Timber.d("[cdn_error][onSessionClosed]return");
        }
    }
}
