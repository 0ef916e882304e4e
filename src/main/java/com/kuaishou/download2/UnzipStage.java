/*
 * Extracts the downloaded file, read back from task.getPath, into task.getUnzipPath entry by
 * entry, then deletes the archive. Progress counts entries, not bytes: totalSize is the number of
 * entries in the zip, and currentSize rises by one per entry. An entry name containing ../ aborts
 * extraction with IllegalStateException, which the worker turns into a failure.
 */
package com.kuaishou.download2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipStage implements DownloadStage {
  @Override
  public void execute(DownloadContext context,
                      DownloadTask task,
                      DownloadResponse response,
                      DownloadListener listener) throws IOException, IllegalStateException {

    // The task's own flag is checked here as well, because the worker adds this stage for every
    // task once its dispatcher has unzip on.
    if (task.needsUnzip()) {
      //直接根据path 获取。先下载在解压
      String path = task.getPath();
      File zipFile = new File(path);
      String unzipPath = task.getUnzipPath();

      ZipFile zip = new ZipFile(zipFile);
      int totalSize = zip.size();
      int currentSize = 0;
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry zipEntry = entries.nextElement();
        currentSize++;
        String fileName = zipEntry.getName();
        //解析file的时候一定要防止这种形式 "../../../../../../../../../../tmp/evil-send-plain"
        if (fileName.contains("../")) {
          throw new IllegalStateException("file name can't contains ../");
        }
        String name = unzipPath + "/" + fileName;
        if (zipEntry.isDirectory()) {
          File file = new File(name);
          if (!file.exists()) {
            file.mkdirs();
          }
        } else {
            /* 取出文件所在的目录 */
          name = name.substring(0, name.lastIndexOf("/"));
          File file = new File(name);
            /* 文件不存在创建文件夹 */
          if (!file.exists()) {
            file.mkdirs();
          }
          BufferedOutputStream bos =
              new BufferedOutputStream(new FileOutputStream(unzipPath + "/" + fileName));
          BufferedInputStream bis = new BufferedInputStream(zip.getInputStream(zipEntry));
          int num = 512;
          byte[] data = new byte[num];
          num = bis.read(data);
          while (num != -1) {
            bos.write(data, 0, num);
            num = bis.read(data);
          }
          bos.flush();
          bos.close();
        }
        listener.onUnzipProgress(task, totalSize, currentSize);
      }
      zip.close();
      // Reached only when every entry has been written; the archive is removed after extraction.
      zipFile.delete();
    }
  }
}
