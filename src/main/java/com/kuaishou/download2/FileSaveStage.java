/*
 * Streams the response body into the task's file in chunks of up to 1024 bytes. It creates missing
 * parent directories, overwrites any existing content, and reports progress whenever the whole
 * percentage rises.
 */
package com.kuaishou.download2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaveStage implements DownloadStage {
  @Override
  public void execute(DownloadContext context,
                      DownloadTask task,
                      DownloadResponse response,
                      DownloadListener listener) throws IOException {
    int totalRead = 0;
    String path = task.getPath();
    File file = new File(path);
    BufferedInputStream in = null;
    BufferedOutputStream out = null;
    int pos = 0;
    byte[] buffer = new byte[1024];
    try {
      if (file.getParentFile() != null && !file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      if (!file.exists()) {
        file.createNewFile();
      }
      in = new BufferedInputStream(response.getStream());
      out = new BufferedOutputStream(new FileOutputStream(file));
      while ((pos = in.read(buffer, 0, buffer.length)) != -1) {
        out.write(buffer, 0, pos);
        // With a content length of 10000, the first 1024-byte read moves the percentage from 0 to
        // 10, so onProgress fires; reads that stay within the same whole percentage send nothing.
        int currentProgress = (int) (totalRead * 100.0f / response.getContentLength());
        totalRead += pos;
        int newProgress = (int) (totalRead * 100.0f / response.getContentLength());
        if (newProgress > currentProgress) {
          listener.onProgress(task, response.getContentLength(), totalRead);
        }
      }
      // Final report after the end of the stream, sent even when the last chunk already reported,
      // so the callback always sees the closing count.
      listener.onProgress(task, response.getContentLength(), totalRead);
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
