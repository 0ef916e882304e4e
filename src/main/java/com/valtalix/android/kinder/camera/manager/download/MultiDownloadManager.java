/*
 * Starts MultiDownloadTask groups and keeps a list of running group ids, used to refuse a second
 * start of a group that is already tracked. startMultiDownload wraps the caller's optional
 * listener in one that forwards every callback and removes the id once the group succeeds or
 * fails; MultiDownloadTask reports cancel as a failure, so cancel removes it too. Only starts made
 * with needNotifyProgress true are tracked, so untracked groups can be started again while
 * running. The list is a plain ArrayList shared by all callers of the singleton.
 */
package com.valtalix.android.kinder.camera.manager.download;

import com.kuaishou.download2.DownloadError;

import java.util.ArrayList;
import java.util.List;

public class MultiDownloadManager {

    /**
     * 多文件下载中的集合key
     *
     */
    public List<String> mMultiDownloadTasks;

    /**
     * Public, so instances other than the singleton can exist, each with its own list of running
     * ids.
     */
    public MultiDownloadManager() {
        mMultiDownloadTasks = new ArrayList<>();
    }

    public static MultiDownloadManager getInstance() {
        return MultiDownloadManagerHolder.sMultiDownloadManager;
    }

    /**
     * Matches by group id using String equality, so two different task objects with the same id
     * count as one running group.
     */
    public boolean isInDownloading(MultiDownloadTask multiDownloadTask) {
        return mMultiDownloadTasks.contains(multiDownloadTask.getMultiDownloadTaskId());
    }

    /**
     * Delegates to the group, which checks every file through M2UDownloadManager.isDownloaded,
     * including its removal of stale records.
     */
    public boolean isAllDownloaded(MultiDownloadTask multiDownloadTask) {
        return multiDownloadTask.isAllDownloaded();
    }

    /**
     * No-listener form; tracking and progress events still follow needNotifyProgress.
     */
    public void startMultiDownload(MultiDownloadTask multiDownloadTask, boolean needNotifyProgress) {
        startMultiDownload(multiDownloadTask, null, needNotifyProgress);
    }

    /**
     * @param needNotifyProgress 是否存入下载中的集合, 并发送下载进度事件
     */
    public void startMultiDownload(MultiDownloadTask multiDownloadTask,
                                   MultiDownloadListener multiDownloadListener,
                                   boolean needNotifyProgress) {
        // An already-tracked group is ignored silently: no listener call and no start.
        if (!isInDownloading(multiDownloadTask)) {
            if (needNotifyProgress) {
                mMultiDownloadTasks.add(multiDownloadTask.getMultiDownloadTaskId());
            }
            multiDownloadTask.start(new MultiDownloadListener() {
                @Override
                public void onDownloadStart() {
                    if (multiDownloadListener != null) {
                        multiDownloadListener.onDownloadStart();
                    }
                }

                @Override
                public void onDownloadSuccess() {
                    if (multiDownloadListener != null) {
                        multiDownloadListener.onDownloadSuccess();
                    }
                    // Removes the first occurrence of the id, read at this moment rather than at
                    // start.
                    if (needNotifyProgress) {
                        mMultiDownloadTasks.remove(multiDownloadTask.getMultiDownloadTaskId());
                    }
                }

                @Override
                public void onDownloadFail(DownloadError e) {
                    if (multiDownloadListener != null) {
                        multiDownloadListener.onDownloadFail(e);
                    }
                    if (needNotifyProgress) {
                        mMultiDownloadTasks.remove(multiDownloadTask.getMultiDownloadTaskId());
                    }
                }

                @Override
                public void onDownloadProgress(float downloadProgress) {
                    if (multiDownloadListener != null) {
                        multiDownloadListener.onDownloadProgress(downloadProgress);
                    }
                }
            }, needNotifyProgress);
        }
    }

    private static class MultiDownloadManagerHolder {
        private static MultiDownloadManager sMultiDownloadManager = new MultiDownloadManager();
    }

    /**
     * Group-level callbacks: progress is a 0 to 100 percent across all files, and fail also covers
     * a cancelled file.
     */
    public interface MultiDownloadListener {

        void onDownloadStart();

        void onDownloadSuccess();

        void onDownloadFail(DownloadError e);

        /**
         * @param downloadProgress 下载进度
         */
        void onDownloadProgress(float downloadProgress);

    }

}
