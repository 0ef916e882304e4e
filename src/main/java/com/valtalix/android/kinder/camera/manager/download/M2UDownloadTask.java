/*
 * Wraps one library DownloadTask for a single resource, choosing its on-disk paths from the
 * download type and URL and reacting to the library's callbacks. On success it records the result
 * path in the DownloadDao passed in; on failure or cancel it deletes partial files. In each of the
 * four callbacks it overrides, it forwards to an optional caller listener and then posts a
 * DownloadEvent on the default EventBus. The library task is built once in the constructor, and
 * the listener is read at callback time rather than captured, so it can be set afterwards.
 */
package com.valtalix.android.kinder.camera.manager.download;

import android.text.TextUtils;

import com.kuaishou.download2.DownloadCallback;
import com.kuaishou.download2.DownloadError;
import com.kuaishou.download2.DownloadTask;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.manager.data.DownloadDao;
import com.valtalix.android.kinder.camera.util.Md5Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class M2UDownloadTask {

    /**
     * Library task built in the constructor; M2UDownloadManager.startTask enqueues this object.
     */
    private DownloadTask mDownloadTask;
    /**
     * Optional outer listener, null until set; MultiDownloadTask.start replaces it each time it
     * runs.
     */
    private DownloadCallback mDownloadListener;

    // 下载文件的fileId
    private String mDownloadId;
    private String mDownloadUrl;
    private String mDownloadPath;
    // empty unless the download needs unzipping
    private String mUnzipPath;

    private int mDownloadType;
    private boolean mNeedUnzip;

    public M2UDownloadTask(DownloadDao downloadDao, String downloadId, int downloadType,
                           String downloadUrl, boolean needUnzip) {
        mDownloadId = downloadId;
        mDownloadUrl = downloadUrl;
        mDownloadType = downloadType;
        this.mNeedUnzip = needUnzip;

        // The empty default makes an unmatched type fall through to the exception below.
        String dir = "";
        switch (downloadType) {
            case DownloadType.TYPE_MV:
                dir = StoragePaths.mvDir();
                break;
            case DownloadType.TYPE_STICKER:
                dir = StoragePaths.stickerDir();
                break;
            case DownloadType.TYPE_MUSIC:
                dir = StoragePaths.musicDir();
                break;
        }

        if (TextUtils.isEmpty(dir)) {
            throw new IllegalArgumentException("download type error please check");
        }

        if (needUnzip) {
            // 如果需要解压, 则下载文件名为fileId, 完成后解压到以url的md5命名的路径
            mUnzipPath = dir + Md5Utils.md5(downloadUrl);
            mDownloadPath = dir + downloadId;
        } else {
            mUnzipPath = "";
            // Without unzipping, the file itself lands at the URL-hash path, so in both modes the
            // result path depends only on type and URL, while the temporary archive path depends
            // on the id.
            mDownloadPath = dir + Md5Utils.md5(downloadUrl);
        }

        // Configures the library task with the paths chosen above; the adapter's callbacks run
        // later and read this object's fields, including mDownloadListener.
        mDownloadTask = DownloadTask.builder()
                .setUrl(downloadUrl)
                .setPath(mDownloadPath)
                .setUnzip(needUnzip)
                .setUnzipPath(mUnzipPath)
                .setListener(new DownloadCallback.DownloadCallbackAdapter() {
                    @Override
                    public void downloadSuccess() {
                        // The result path is the extraction directory when unzipping and the
                        // downloaded file otherwise, matching getDownloadPath.
                        String localPath = mNeedUnzip ? mUnzipPath : mDownloadPath;
                        if (needUnzip) {
                            // 如果需要解压, 则需要删除下载的压缩文件
                            new File(mDownloadPath).delete();
                        }
                        // Recorded before anyone is notified, so a listener or subscriber that
                        // calls isDownloaded from here already finds the record.
                        downloadDao.addDownloadRealmModule(mDownloadId, mDownloadUrl, mDownloadType, localPath);
                        if (mDownloadListener != null) mDownloadListener.downloadSuccess();

                        // Success always reports 100, whatever the last progress value was.
                        EventBus.getDefault().post(new DownloadEvent(
                                mDownloadId,
                                mDownloadUrl,
                                localPath,
                                mDownloadType,
                                DownloadState.STATE_DOWNLOAD_SUCCESS,
                                100f));
                    }

                    @Override
                    public void downloadFail(DownloadError e) {
                        // The partial download and any extraction target are removed; mUnzipPath
                        // is empty when unzipping is off, so the second delete is skipped then.
                        if (!TextUtils.isEmpty(mDownloadPath)) {
                            new File(mDownloadPath).delete();
                        }
                        if (!TextUtils.isEmpty(mUnzipPath)) {
                            new File(mUnzipPath).delete();
                        }

                        if (mDownloadListener != null) mDownloadListener.downloadFail(e);

                        EventBus.getDefault().post(new DownloadEvent(
                                mDownloadId,
                                mDownloadUrl,
                                "",
                                mDownloadType,
                                DownloadState.STATE_DOWNLOAD_FAIL,
                                -1));
                    }

                    @Override
                    public void downloadProgress(int total, int progress) {
                        // During progress this names where the result will be, not a file that
                        // already exists.
                        String localPath = mNeedUnzip ? mUnzipPath : mDownloadPath;
                        if (mDownloadListener != null) mDownloadListener.downloadProgress(total, progress);

                        // Percent of bytes: total 2048 and progress 512 give 25.0. total is a
                        // float divisor here, so a zero total yields a non-finite value rather
                        // than an exception.
                        EventBus.getDefault().post(new DownloadEvent(
                                mDownloadId,
                                mDownloadUrl,
                                localPath,
                                mDownloadType,
                                DownloadState.STATE_DOWNLOADING,
                                progress * 100f / total));
                    }

                    @Override
                    public void downloadCancel() {
                        // Cancel cleans up exactly like failure and likewise reports an empty path
                        // and -1.
                        if (!TextUtils.isEmpty(mDownloadPath)) {
                            new File(mDownloadPath).delete();
                        }
                        if (!TextUtils.isEmpty(mUnzipPath)) {
                            new File(mUnzipPath).delete();
                        }

                        if (mDownloadListener != null) mDownloadListener.downloadCancel();

                        EventBus.getDefault().post(new DownloadEvent(
                                mDownloadId,
                                mDownloadUrl,
                                "",
                                mDownloadType,
                                DownloadState.STATE_DOWNLOAD_CANCEL,
                                -1));
                    }
                }).build();
    }

    /**
     * Read on each callback, so a listener set after enqueueing only sees later callbacks; passing
     * null stops forwarding.
     */
    public void setDownloadListener(DownloadCallback downloadListener) {
        mDownloadListener = downloadListener;
    }

    public String getDownloadId() {
        return mDownloadId;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /**
     * Same location the success callback records: the extraction directory when unzipping, else
     * the downloaded file.
     */
    public String getDownloadPath() {
        return mNeedUnzip ? mUnzipPath : mDownloadPath;
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    public int getDownloadType() {
        return mDownloadType;
    }

    /**
     * Requires a non-empty id and URL; MultiDownloadTask's builder drops tasks that fail this. The
     * type is already checked by the constructor, which throws instead.
     */
    public boolean checkValid() {
        return !TextUtils.isEmpty(mDownloadId) && !TextUtils.isEmpty(mDownloadUrl);
    }

}
