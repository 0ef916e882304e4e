// Stand-in for the download library's DownloadTask: one file being fetched, with its request, state and byte counts.
package com.velbeno.download;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTask {

  /** What to fetch and where to put it. */
  public static class DownloadRequest {
    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    String destinationDir;
    String destinationFileName;
    boolean installAfterDownload = true;
    int notificationVisibility;
    int allowedNetworkTypes = ~0;

    public DownloadRequest(String url) {
      this.url = url;
    }

    public DownloadRequest addRequestHeader(String name, String value) {
      headers.put(name, value);
      return this;
    }

    public DownloadRequest setDestinationDir(String dir) {
      this.destinationDir = dir;
      return this;
    }

    public DownloadRequest setDestinationFileName(String name) {
      this.destinationFileName = name;
      return this;
    }

    public DownloadRequest setInstallAfterDownload(boolean install) {
      this.installAfterDownload = install;
      return this;
    }

    public DownloadRequest setNotificationVisibility(int visibility) {
      this.notificationVisibility = visibility;
      return this;
    }

    public DownloadRequest setAllowedNetworkTypes(int types) {
      this.allowedNetworkTypes = types;
      return this;
    }
  }

  enum State { PENDING, RUNNING, PAUSED, ERROR, COMPLETED, CANCELED }

  final int id;
  final DownloadRequest request;
  final File file;
  final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
  volatile State state = State.PENDING;
  volatile long soFarBytes;
  volatile long totalBytes;

  DownloadTask(int id, DownloadRequest request, File file) {
    this.id = id;
    this.request = request;
    this.file = file;
  }

  public int getId() {
    return id;
  }

  public String getUrl() {
    return request.url;
  }

  /** Where the file is written. */
  public String getPath() {
    return file.getPath();
  }

  public String getTargetFilePath() {
    return file.getPath();
  }

  public String getFilename() {
    return file.getName();
  }

  public boolean isPaused() {
    return state == State.PAUSED;
  }

  public boolean isError() {
    return state == State.ERROR;
  }

  public int getSmallFileSoFarBytes() {
    return (int) soFarBytes;
  }

  public int getSmallFileTotalBytes() {
    return (int) totalBytes;
  }
}
