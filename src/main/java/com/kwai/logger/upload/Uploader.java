/*
 * Runs one log upload. It refuses to start while another upload is running or when TaskPreparer's
 * begin check fails. It trims old custom log folders, zips the requested log directory to the
 * fixed zip path and checks the network. It then sets the shared uploading flag and hands the zip
 * to FileUploader. The flag is cleared and the zip deleted when the upload ends in either way. The
 * outcome is reported to both the listener and TaskPreparer.
 */
package com.kwai.logger.upload;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.logger.UploadListener;
import com.kwai.logger.http.TaskPreparer;
import com.kwai.logger.utils.FileUploader;
import com.kwai.logger.utils.KwaiLogConstant;
import com.kwai.logger.utils.NetworkUtils;
import com.kwai.logger.utils.ZipUtils;

import java.io.File;

public class Uploader {

  public static void upload(Context context, @NonNull UploadParams uploadParams, final UploadListener listener) {
    LogStorageManager storageManager = LogStorageManager.getInstance();
    // The shared flag on LogStorageManager keeps uploads one at a time.
    if (storageManager.isUploading()) {
      listener.onFailure(KwaiLogConstant.Error.FREQUENCE_EXCEED.getErrCode(),
          KwaiLogConstant.Error.FREQUENCE_EXCEED.getErrMsg());
      return;
    }
    if (!TaskPreparer.checkBegin(uploadParams.taskId, uploadParams.extraInfo)) {
      listener.onFailure(-1, "check begin fail.");
      return;
    }
    // Custom log folders are trimmed before the archive is built.
    storageManager.trimOldLogFolders(context);
    boolean zipResult = ZipUtils.zip(new String[] {uploadParams.logDir}, storageManager.getZipPath());
    if (!zipResult) {
      if (listener != null) {
        listener.onFailure(KwaiLogConstant.Error.ZIP_FOLDER.getErrCode(),
            KwaiLogConstant.Error.ZIP_FOLDER.getErrMsg());
      }
      return;
    }
    final File zipFile = new File(storageManager.getZipPath());
    // For example: with no connection the upload fails; on WiFi, or on network type 4, it proceeds
    // at any size; on another network type, a 2 MiB zip fails with NO_NETWORK, while a 500 KB zip
    // proceeds.
    if (!NetworkUtils.isConnected(context) || ((!NetworkUtils.isWifi(context)
        && NetworkUtils.getNetworkType(context) != 4)
        && zipFile.length() >= storageManager.getSizeThreshold())) {
      if (listener != null) {
        listener.onFailure(KwaiLogConstant.Error.NO_NETWORK.getErrCode(),
            KwaiLogConstant.Error.NO_NETWORK.getErrMsg());
      }
      return;
    }
    // The flag is set only after all pre-checks pass, so the early returns above need no reset.
    storageManager.setUploading(true);
    // A missing zip clears the flag before returning, since the callbacks below that clear it will
    // never run.
    if (!zipFile.exists()) {
      storageManager.setUploading(false);
      listener.onFailure(KwaiLogConstant.Error.ZIP_FOLDER.getErrCode(),
          KwaiLogConstant.Error.ZIP_FOLDER.getErrMsg());
      return;
    }
    FileUploader.upload(uploadParams, storageManager.getZipPath(), "zip", "application/zip",
        true, new UploadCallback() {
      @Override
      public void onProgress(long progress, long max) {
        if (listener != null) {
          listener.onProgress(progress, max);
        }
      }

      @Override
      public void onFailure(int code, String message) {
        // The zip is deleted however the upload ends, so each upload builds a fresh archive.
        if (zipFile.exists()) {
          zipFile.delete();
        }
        if (listener != null) {
          listener.onFailure(code, message);
        }
        // reset uploading
        LogStorageManager.getInstance().setUploading(false);
        // Failure reports -100 with an empty URL, while success reports 100 with the returned URL.
        TaskPreparer.reportEnd(uploadParams.taskId, uploadParams.extraInfo, -100, "");
      }

      @Override
      public void onSuccess(String url) {
        if (zipFile.exists()) {
          zipFile.delete();
        }
        if (listener != null) {
          // The listener is told of success but is not given the URL.
          listener.onSuccess();
        }
        // reset uploading
        LogStorageManager.getInstance().setUploading(false);
        TaskPreparer.reportEnd(uploadParams.taskId, uploadParams.extraInfo, 100, url);
      }
    });

  }
}
