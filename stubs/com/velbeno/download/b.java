// Stand-in for the download library's base listener: every callback is a no-op to override; the four DownloadListener ones pass on to their on-names, and f(task) hears that the disk is full.
package com.velbeno.download;

public abstract class b implements DownloadListener {

  @Override
  public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
    onProgress(task, soFarBytes, totalBytes);
  }

  @Override
  public void completed(DownloadTask task) {
    onCompleted(task);
  }

  @Override
  public void error(DownloadTask task, Throwable error) {
    onError(task, error);
  }

  @Override
  public void canceled(DownloadTask task) {
    onCanceled(task);
  }

  public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
  }

  public void onCompleted(DownloadTask task) {
  }

  public void onError(DownloadTask task, Throwable error) {
  }

  public void onCanceled(DownloadTask task) {
  }

  /** The destination has no space left; error(task, ...) follows. */
  public void f(DownloadTask task) {
  }

  // Callbacks of the library's other stages, none of which this replacement reports.

  public void a(DownloadTask task, int soFarBytes, int totalBytes) {
  }

  public void b(DownloadTask task, int soFarBytes, int totalBytes) {
  }

  public void c(DownloadTask task, int soFarBytes, int totalBytes) {
  }

  public void d(DownloadTask task, int soFarBytes, int totalBytes) {
  }

  public void a(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
  }

  public void a(DownloadTask task) throws Throwable {
  }

  public void b(DownloadTask task) {
  }

  public void c(DownloadTask task) {
  }

  public void d(DownloadTask task) {
  }

  public void e(DownloadTask task) {
  }

  public void a(DownloadTask task, Throwable error) {
  }
}
