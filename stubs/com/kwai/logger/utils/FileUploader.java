// Stand-in for the Kwai logger's FileUploader: there is no log server here, so an upload fails.
package com.kwai.logger.utils;

import com.kwai.logger.upload.UploadCallback;
import com.kwai.logger.upload.UploadParams;

public final class FileUploader {

  private FileUploader() {
  }

  public static void upload(UploadParams params, String path, String fileType, String mimeType,
      boolean deleteAfter, UploadCallback callback) {
    callback.onFailure(KwaiLogConstant.Error.UPLOAD_FAILED.getErrCode(), "no log server");
  }
}
