package com.kuaishou.download2;

/**
 * User-facing callback held by a task. Its thread depends on the dispatcher's delivery.
 */
public interface DownloadCallback {
  /**
   * Empty defaults, so subclasses override only the events they need.
   */
  abstract class DownloadCallbackAdapter implements DownloadCallback {

    @Override
    public void downloadSuccess() {

    }

    @Override
    public void downloadFail(DownloadError error) {

    }

    @Override
    public void downloadProgress(int totalSize, int currentSize) {

    }

    @Override
    public void downloadCancel() {

    }

    @Override
    public void unzipProgress(int totalSize, int unzipSize) {

    }
  }

  /**
   * 下载完成回调
   */
  void downloadSuccess();

  /**
   * 下载失败回调
   *
   * @param downloadError 下载失败的原因
   */
  void downloadFail(DownloadError downloadError);

  /**
   * 下载进度回调
   *
   * @param totalSize   文件总大小
   * @param currentSize 以下载大小
   */
  void downloadProgress(int totalSize, int currentSize);

  /**
   * 下载取消回调
   */
  void downloadCancel();

  /**
   * 解压回调
   *
   * @param totalSize total zip file size
   * @param unzipSize have unzip file size
   */
  void unzipProgress(int totalSize, int unzipSize);
}
