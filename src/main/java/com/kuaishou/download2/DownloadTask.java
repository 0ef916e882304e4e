/*
 * Describes one download (url, target file, optional unzip directory, priority) and forwards
 * events to its DownloadCallback. Tasks are built through Builder, and enqueue then attaches a
 * dispatcher and a sequence number. The PriorityBlockingQueue orders tasks by compareWith, and
 * finish later removes the url from that dispatcher. Equality and hashing use only the url.
 */
package com.kuaishou.download2;

import android.support.annotation.NonNull;

public class DownloadTask implements Comparable {
  private String url;
  private String path;
  private String unzipPath;
  private boolean unzip;
  /**
   * Set by the dispatcher on enqueue; compareWith depends on it to break ties between equal
   * priorities.
   */
  private Integer sequence;
  /**
   * May be null; every deliver method then only logs.
   */
  private DownloadCallback listener;
  private boolean cancelled;
  private DownloadDispatcher dispatcher;
  private Priority priority = Priority.NORMAL;

  @Override
  public int compareTo(@NonNull Object o) {
    // Casts the raw Comparable argument, so comparing with an object that is not a task throws
    // ClassCastException.
    return compareWith((DownloadTask) o);
  }

  private DownloadTask(Builder builder) {
    this.url = builder.url;
    this.path = builder.path;
    this.unzipPath = builder.unzipPath;
    this.priority = builder.priority;
    this.listener = builder.listener;
    this.unzip = builder.unzip;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * 检查下载任务是否被取消了
   *
   * @return true已经被取消，false未被取消
   */
  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * 标示下载任务已经完成
   */
  public void finish(String msg) {
    DownloadLogger.log("download task finish , download url : " + this.url + ", message: " + msg);
    // Requires the dispatcher set by enqueue. The worker calls this before the listener callback,
    // so isQueued already reports false by the time success or failure is delivered.
    dispatcher.removeUrl(this);
  }

  public String getUrl() {
    return url;
  }

  public void setDispatcher(DownloadDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  public String getPath() {
    return path;
  }

  /**
   * 下载进度回调
   *
   * @param totalSize   文件总大小
   * @param currentSize 以下载大小
   */
  public void deliverProgress(final int totalSize, final int currentSize) {
    DownloadLogger.log("deliverProgress, download url : " + this.url
        + "totalSize:" + totalSize + "currentSize:" + currentSize);
    if (listener != null) {
      listener.downloadProgress(totalSize, currentSize);
    }
  }

  /**
   * 下载完成回调
   */
  public void deliverSuccess(final String downloadPath) {
    DownloadLogger.log("deliverSuccess, download url : " + this.url
        + "downloadPath:" + downloadPath);
    if (listener != null) {
      listener.downloadSuccess();
    }
  }

  /**
   * 下载失败回调
   *
   * @param downloadError 下载失败的原因
   */
  public void deliverFail(final DownloadError downloadError) {
    DownloadLogger.log("deliverFail, download url : "
        + this.url + "DownloadError:" + downloadError.getMessage());
    if (listener != null) {
      listener.downloadFail(downloadError);
    }
  }

  /**
   * 下载取消回调
   */
  public void deliverCancel() {
    DownloadLogger.log("deliverCancel, download url : " + this.url);
    if (listener != null) {
      listener.downloadCancel();
    }
  }

  /**
   * 解压进度回调
   *
   * @param totalSize total zip file size
   * @param unzipSize complete unzip file size
   */
  public void deliverUnzipProgress(final int totalSize, final int unzipSize) {
    DownloadLogger.log("deliverUnzipProgress, download url : " + this.url
        + "totalSize: " + totalSize + " unzipSize: " + unzipSize);
    if (this.listener != null) {
      listener.unzipProgress(totalSize, unzipSize);
    }
  }

  public String getUnzipPath() {
    return this.unzipPath;
  }

  public boolean needsUnzip() {
    return unzip;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DownloadTask that = (DownloadTask) o;

    // Two tasks with the same url are equal even if their paths or priorities differ.
    return url.equals(that.url);
  }

  @Override
  public int hashCode() {
    return url.hashCode();
  }

  @Override
  public String toString() {
    return "DownloadTask{" + "mDownloadUrl='" + url + '\'' + '}';
  }

  /**
   * 每个任务都有数字索引，优先级相同的任务以被添加到请求队列的顺序执行。
   *
   * @param sequence the sequence number of this task
   */
  public final void setSequence(int sequence) {
    this.sequence = sequence;
  }

  /**
   * Declared from lowest to highest; compareWith relies on this ordinal order.
   */
  public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
  }

  public Priority getPriority() {
    return priority;
  }

  /**
   * @param other Task to compare against
   * @return Returns a negative integer, zero, or a positive integer as this task should run
   * before, together with, or after {@code other}
   */
  public int compareWith(@NonNull DownloadTask other) {
    Priority left = this.getPriority();
    Priority right = other.getPriority();

    // The queue takes the smallest task first. Different priorities compare by reversed ordinal:
    // HIGH (2) against NORMAL (1) gives 1 - 2 = -1, so HIGH runs first. Equal priorities compare
    // by sequence: sequences 3 and 5 give -2, so the earlier enqueue runs first.
    return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
  }

  public static final class Builder {
    private String url;
    private String path;
    private String unzipPath;
    /**
     * Unzipping stays on unless setUnzip(false) is called; UnzipStage also needs the dispatcher's
     * unzip flag to be on.
     */
    private boolean unzip = true;
    private Priority priority;
    private DownloadCallback listener;

    private Builder() {
    }

    public DownloadTask build() {
      return new DownloadTask(this);
    }

    public Builder setListener(DownloadCallback val) {
      listener = val;
      return this;
    }

    public Builder setUrl(String val) {
      url = val;
      return this;
    }

    public Builder setPath(String val) {
      path = val;
      return this;
    }

    public Builder setUnzipPath(String val) {
      unzipPath = val;
      return this;
    }

    public Builder setUnzip(boolean val) {
      unzip = val;
      return this;
    }
  }
}
