/*
 * Integer codes carried in the state field of DownloadEvent and MultiDownloadEvent;
 * MultiDownloadEvent.isFailure treats both fail and cancel as failure.
 */
package com.valtalix.android.kinder.camera.manager.download;

public class DownloadState {

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_DOWNLOAD_SUCCESS = 1;
    public static final int STATE_DOWNLOAD_FAIL = 2;
    public static final int STATE_DOWNLOAD_CANCEL = 3;

}
