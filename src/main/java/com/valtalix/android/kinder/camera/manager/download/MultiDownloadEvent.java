/*
 * Lighter event for a group download, posted by MultiDownloadTask: it carries the group id rather
 * than a file path, with helpers that fold the state code into success or failure.
 */
package com.valtalix.android.kinder.camera.manager.download;

/**
 *  下载事件, 用于传递下载状态
 */
public class MultiDownloadEvent {

    public final String mDownloadId;
    public final int mDownloadType;
    public final int mDownloadState;
    /**
     * Group percentage while downloading, 0 on success, -1 on failure or cancel.
     */
    public final float mDownloadProgress;

    public MultiDownloadEvent(String downloadId, int downloadType, int downloadState, float downloadProgress) {
        this.mDownloadId = downloadId;
        this.mDownloadType = downloadType;
        this.mDownloadState = downloadState;
        this.mDownloadProgress = downloadProgress;
    }

    public boolean isSuccess(){
        return DownloadState.STATE_DOWNLOAD_SUCCESS == mDownloadState;
    }

    /**
     * Cancel counts as failure, so these two checks tell a subscriber the group has ended; both
     * are false while downloading.
     */
    public boolean isFailure(){
        return DownloadState.STATE_DOWNLOAD_CANCEL == mDownloadState
                || DownloadState.STATE_DOWNLOAD_FAIL == mDownloadState;
    }

}
