/*
 * Pairs an MV entity with a flag that MvDownloader checks to skip items already marked as
 * downloaded.
 */
package com.valtalix.android.kinder.camera.helper.mvdownload;

import com.valtalix.android.kinder.camera.mv.MVEntity;

public class MvDownloadItem {
    public MVEntity entity;
    public boolean downloaded;

    public MvDownloadItem(MVEntity entity, boolean downloaded) {
        this.entity = entity;
        this.downloaded = downloaded;
    }
}
