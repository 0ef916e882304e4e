/*
 * Immutable record of one download's state, built in M2UDownloadTask's library callbacks and
 * posted on the default EventBus for any subscriber.
 */
package com.valtalix.android.kinder.camera.manager.download;

public class DownloadEvent {

    public final String mDownloadId;
    public final String mDownloadUrl;
    /**
     * Result path while downloading or on success; an empty string on failure and cancel.
     */
    public final String mDownloadLocalPath;
    public final int mDownloadType;
    public final int mDownloadState;
    /**
     * progress * 100 / total while downloading, 100 on success, -1 on failure or cancel.
     */
    public final float mDownloadProgress;

    public DownloadEvent(String downloadId, String downloadUrl, String downloadLocalPath, int downloadType, int downloadState, float downloadProgress) {
        this.mDownloadId = downloadId;
        this.mDownloadUrl = downloadUrl;
        this.mDownloadLocalPath = downloadLocalPath;
        this.mDownloadType = downloadType;
        this.mDownloadState = downloadState;
        this.mDownloadProgress = downloadProgress;
    }

}
