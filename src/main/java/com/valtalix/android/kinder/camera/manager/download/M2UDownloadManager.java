/*
 * Process-wide entry point that builds M2UDownloadTask objects, hands their library tasks to the
 * download library's DownloadManager queue, and answers whether a resource is already on disk.
 * Completed downloads are known only through the DownloadDao, which each task writes to on
 * success, and every task built here receives this manager's DAO instance. Callers are expected to
 * call isDownloaded before getLocalDownloadPath, since the latter throws when the record or file
 * is gone. A typical flow is createDownloadTask, an optional setDownloadListener on the task, then
 * startTask, or startDownload to do both at once.
 */
package com.valtalix.android.kinder.camera.manager.download;

import com.kuaishou.download2.DownloadManager;
import com.valtalix.android.kinder.camera.manager.data.DownloadDao;
import com.valtalix.android.kinder.camera.model.DownloadBean;

import java.io.File;

public class M2UDownloadManager {

    /**
     * One DAO passed to every task this manager creates, so the records written on success are the
     * ones isDownloaded queries.
     */
    private DownloadDao mDownloadDao = new DownloadDao();

    private M2UDownloadManager() {
    }

    public static M2UDownloadManager getInstance() {
        return DownloadModuleHolder.sM2UDownloadManager;
    }

    /**
     * True only when a record exists and its local path still exists on disk; a record whose file
     * was removed is deleted here as a side effect, so later queries also return false until a new
     * success writes it again.
     */
    public boolean isDownloaded(String downloadId, int downloadType) {
        boolean exist = false;
        DownloadBean downloadBean = mDownloadDao.query(downloadId, downloadType);
        if (downloadBean != null) {
            // 只在有记录时检查文件是否存在
            if (!new File(downloadBean.getLocalPath()).exists()) {
                // 如果已经不存在了, 删除记录
                mDownloadDao.delete(downloadId, downloadType);
            } else {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * 获取下载完成文件的结果路径
     * 调用之前需要先调用isDownloaded方法进行判断
     */
    public String getLocalDownloadPath(String downloadId, int downloadType) {
        // Repeats the DAO lookup and file check of isDownloaded but throws instead of cleaning up,
        // so a stale record survives this call.
        DownloadBean downloadBean = mDownloadDao.query(downloadId, downloadType);
        if (downloadBean == null || !new File(downloadBean.getLocalPath()).exists()) {
            throw new IllegalArgumentException("you need check resource if downloaded when use this method : getLocalDownloadPath");
        } else {
            return downloadBean.getLocalPath();
        }
    }

    /**
     * Builds the task without queuing it, letting the caller attach a listener before startTask;
     * MultiDownloadTask's builder uses this path.
     */
    public M2UDownloadTask createDownloadTask(String downloadId, int downloadType,
                                              String downloadUrl, boolean needUnzip) {
        return new M2UDownloadTask(mDownloadDao, downloadId, downloadType, downloadUrl, needUnzip);
    }

    public M2UDownloadTask startDownload(String downloadId, int downloadType,
                                         String downloadUrl, boolean needUnzip) {
        return startDownload(downloadId, downloadType, downloadUrl, needUnzip, false);
    }

    public M2UDownloadTask startDownload(String downloadId, int downloadType,
                                         String downloadUrl, boolean needUnzip, boolean useHandlerCallback) {
        return startTask(createDownloadTask(downloadId, downloadType, downloadUrl, needUnzip), useHandlerCallback);
    }

    /**
     * useHandlerCallback chooses the library's enqueueCallback over enqueue, and MultiDownloadTask
     * always passes true. The same task is returned so callers keep a handle to it.
     */
    public M2UDownloadTask startTask(M2UDownloadTask task, boolean useHandlerCallback) {
        if (useHandlerCallback) {
            DownloadManager.enqueueCallback(task.getDownloadTask());
        } else {
            DownloadManager.enqueue(task.getDownloadTask());
        }
        return task;
    }

    public boolean isInDownloadQueue(String downloadId) {
        // Delegates to the library queue with the caller's id only; the download type plays no
        // part in this check.
        return DownloadManager.isQueued(downloadId);
    }

    /**
     * Holder idiom: the singleton is created when this nested class is first loaded, which happens
     * on the first getInstance call.
     */
    private static class DownloadModuleHolder {
        private static M2UDownloadManager sM2UDownloadManager = new M2UDownloadManager();
    }

}
