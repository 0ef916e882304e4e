/*
 * Checks and starts the download of a MusicEntity's mp3. Each method builds a one-file
 * MultiDownloadTask, keyed by the entity's download id with type value 6, and asks the
 * MultiDownloadManager singleton about it. Because every call rebuilds an equivalent task, the
 * manager's state is found again by that id.
 */
package com.valtalix.android.kinder.publish.manager;

import com.valtalix.android.kinder.camera.manager.download.MultiDownloadManager;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadTask;
import com.valtalix.android.kinder.camera.music.MusicEntity;

/**
 * 下载 MusicEntity 的音乐文件
 */
public class MusicDownloadHelper {
    public static MusicDownloadHelper instance;


    private MusicDownloadHelper() {
    }

    /**
     * Double-checked lazy creation of the shared helper.
     */
    public static MusicDownloadHelper getInstance() {
        if (null == instance) {
            synchronized (MusicDownloadHelper.class) {
                if (null == instance) {
                    instance = new MusicDownloadHelper();
                }
            }
        }
        return instance;
    }


    private MultiDownloadTask buildDownloadTask(MusicEntity entity) {
        int sorMusic = 6;
        return MultiDownloadTask.newBuilder()
                .addDownloadTask(entity.getDownloadId(), sorMusic, entity.getMp3(), false)
                .create(entity.getDownloadId(), sorMusic);
    }

    /**
     * A null entity gives false.
     */
    public boolean isDownloaded(MusicEntity entity) {
        MultiDownloadTask downloadTask = entity == null ? null : buildDownloadTask(entity);
        return downloadTask != null
                && MultiDownloadManager.getInstance().isAllDownloaded(downloadTask);
    }

    public boolean isDownloading(MusicEntity entity) {
        MultiDownloadTask downloadTask = entity == null ? null : buildDownloadTask(entity);
        return downloadTask != null
                && MultiDownloadManager.getInstance().isInDownloading(downloadTask);
    }

    public boolean isNotDownloaded(MusicEntity entity) {
        return !isDownloaded(entity);
    }

    /**
     * Returns whether the file was already present; false means a download was just started.
     * entity must not be null.
     */
    public boolean ensureDownloaded(MusicEntity entity) {
        MultiDownloadTask downloadTask = MultiDownloadTask.newBuilder()
                .addDownloadTask(entity.getDownloadId(), 6, entity.getMp3(), false)
                .create(entity.getDownloadId(), 6);
        boolean downloaded = MultiDownloadManager.getInstance().isAllDownloaded(downloadTask);
        if (!downloaded) {
            MultiDownloadManager.getInstance().startMultiDownload(downloadTask, true);
        }
        return downloaded;
    }
}
