/*
 * Tracks per-message upload progress in an instance map and starts file uploads through static
 * methods. upload accepts only file paths, sends files above a configurable size threshold to
 * RickonFileUploader and the rest to FileUploadHelper, and keeps a weak reference to the returned
 * Cancellable under the URI so cancelPendingTask can stop it. Progress keys come from
 * MessageUtils.buildMessageKey.
 */
package com.kwai.imsdk.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.util.FileUploadHelper;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.RickonFileUploader;
import com.kwai.imsdk.msg.ChatMessage;

import io.reactivex.functions.Cancellable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UploadManager {

    /**
     * Keyed by upload URI, so a second upload of the same URI replaces the earlier entry; entries
     * leave only through cancelPendingTask, and a task no longer held elsewhere may be collected,
     * making cancel a no-op.
     */
    private static final Map<String, WeakReference<Cancellable>> pendingTasks =
            new HashMap<>();
    /**
     * Keyed by MessageUtils.buildMessageKey; a missing key is what getProgress reports as -1.0f.
     */
    private final Map<String, Float> progressMap = new HashMap<>();
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    private UploadManager() {

    }

     public void setProgress(ChatMessage message, float progress) {
        String clientKey = MessageUtils.buildMessageKey(message);
        progressMap.put(clientKey, progress);
    }

    public boolean hasProgress(ChatMessage message) {
        String clientKey = MessageUtils.buildMessageKey(message);
        return progressMap.containsKey(clientKey);
    }

    /**
     * Returns -1.0f when no progress was set for the message's key, so callers can tell unknown
     * apart from 0.
     */
    public float getProgress(ChatMessage message) {
        String clientKey = MessageUtils.buildMessageKey(message);
        return progressMap.containsKey(clientKey)
                ? progressMap.get(clientKey) :
                -1.0f;
    }

    public void removeProgress(ChatMessage message) {
        String clientKey = MessageUtils.buildMessageKey(message);
        if (progressMap.containsKey(clientKey)) {
            progressMap.remove(clientKey);
        }
    }

    /**
     * 前置条件判断
     */

    //检查文件大小
    public static void checkFileSize(File file) {
        // Limit is 4 GiB, 4294967296 bytes; the trailing L makes the last multiplication long, and
        // a null or missing file passes.
        if (file != null && file.exists() && file.length() > 4 * 1024 * 1024 * 1024L) {
            throw new FileSizeExceedException(4 * 1024 * 1024 * 1024L);
        }
    }






    public interface UploadCallback<T> {
        void onSuccess(T result);
        void onError(int errorCode);
    }

    public interface UploadListener extends UploadCallback<String> {

        void onProgress( float progress);
        void onCancel();
    }

    public static void upload(final String uploadToken, int bizType, final boolean isSecureFile,
      final String uploadUri,final UploadListener uploadListener) {
        Uri fileUri = Uri.parse(uploadUri);

        if (fileUri.getScheme() != null && !fileUri.getScheme().contains("file") || TextUtils.isEmpty(fileUri.getPath())) {
            uploadListener.onError(-100);
            return;
        }

        File file = new File(fileUri.getPath());
        // Files that do not exist, or are at or under the threshold, go to FileUploadHelper.
        if (file.exists() && file.length() > getSizeThreshold()) {
            // 超过阈值的文件改用 RickonFileUploader 上传
            MyLog.debug("UploadManager", "pengding task putted." + uploadUri);
            pendingTasks.put(uploadUri,new WeakReference<Cancellable>(RickonFileUploader.uploadFile(uploadToken, bizType, isSecureFile, uploadUri, uploadListener)));
        } else {
            pendingTasks.put(uploadUri,new WeakReference<Cancellable>(FileUploadHelper.uploadFile(uploadToken, bizType, isSecureFile, uploadUri, uploadListener)));
        }

    }

    /**
     * Drops the map entry and cancels the task if it is still reachable; an unknown URI is a no-op.
     */
    public static void cancelPendingTask(String uploadUri) {

        MyLog.debug("UploadManager", "pengding task cleaned." + uploadUri);
        WeakReference<Cancellable> taskRef = pendingTasks.remove(uploadUri);
        Cancellable task = taskRef != null ? taskRef.get() : null;
        if (task != null) {
            try {
                // A failure while cancelling is logged and swallowed; the map entry is already
                // gone either way.
                task.cancel();
            } catch (Exception e) {
                MyLog.debug("UploadManager", "pengding task cancel failed." + uploadUri);
            }
        }
    }

    /**
     * A positive uploadByKtpThreshold from the SDK config wins; zero or less falls back to 10 MiB,
     * 10485760 bytes.
     */
    private static long getSizeThreshold() {
        int threshold = MessageSDKClient.getConfig().uploadByKtpThreshold;
        if (threshold > 0) {
            return threshold;
        } else {
            return (long) (10 * 1024 * 1024);
        }
    }

    /**
     * Message carries the limit, for example "file bytes too much, limit=4294967296".
     */
    private static class FileSizeExceedException extends IllegalArgumentException {
        private FileSizeExceedException(long limitBytes) {
            super(String.format("file bytes too much, limit=%s", limitBytes));
        }
    }
}
