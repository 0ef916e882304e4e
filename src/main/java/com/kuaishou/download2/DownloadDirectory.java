/*
 * Holds a root path and creates that directory, with any missing parents, when constructed.
 */
package com.kuaishou.download2;

import java.io.File;

public class DownloadDirectory implements DownloadContext {
  private String path;

  public DownloadDirectory(String path) {
    this.path = path;
    File file = new File(this.path);
    if (!file.exists()) {
      file.mkdirs();
    }
  }
}
