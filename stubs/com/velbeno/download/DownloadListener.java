// Stand-in for the download library's DownloadListener: what a download reports, on the main thread.
package com.velbeno.download;

public interface DownloadListener {
  void progress(DownloadTask task, int soFarBytes, int totalBytes);

  void completed(DownloadTask task);

  void error(DownloadTask task, Throwable error);

  void canceled(DownloadTask task);
}
