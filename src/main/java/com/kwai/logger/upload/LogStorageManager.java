/*
 * Process-wide singleton holding upload state: the in-progress flag, upload options, the fixed zip
 * path on external storage and the size limits. Its main job is trimming the custom log folders so
 * that only the newest folders stay, while their total file size stays under the limit.
 */
package com.kwai.logger.upload;

import android.content.Context;
import android.os.Environment;

import com.kwai.log.LogFileTracer;
import com.kwai.logger.utils.FileUtils;
import com.kwai.logger.utils.PreferenceUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class LogStorageManager {
  //singtonModel
  private static LogStorageManager instance = new LogStorageManager();
  private UploadOptions uploadOptions;
  /**
   * Keeps Uploader to one upload at a time; Uploader sets it and clears it when the upload ends.
   */
  private boolean uploading;

  private LogStorageManager() {
  }

  public static LogStorageManager getInstance() {
    return instance;
  }

  private String zipFileName = "logger.zip";
  /**
   * 50 MiB, which is 52,428,800 bytes.
   */
  private int maxTotalBytes = 50 * 1024 * 1024;
  /**
   * 1 MiB; on non-WiFi networks other than type 4, Uploader refuses any zip of this size or
   * larger.
   */
  private int sizeThreshold = 1 * 1024 * 1024;

  public String getZipPath() {
    // Resolves to the external storage root followed by "/logger.zip".
    return Environment.getExternalStorageDirectory() + File.separator + zipFileName;
  }

  public String[] getCustomLogDirs(Context context) {
    // Both preferences hold comma-separated directory lists.
    String lastConfig = PreferenceUtils.getString(context, "KEY_LOG_ROOT_DIRS", "");
    String logRootDirs = PreferenceUtils.getString(context, "CUSTOM_LOG_ROOT_DIRS", "");
    // custom dirs count only when set and different from the stored root dirs
    return !logRootDirs.isEmpty() && !logRootDirs.equals(lastConfig) ? logRootDirs.split(",") : null;
  }


  /**
   * Keeps the newest log folders of each custom log dir until their total size reaches the
   * limit, and deletes the older rest.
   */
  public void trimOldLogFolders(Context context) {
    // Null means no custom directories are set, so there is nothing to trim.
    String[] customLogDirs = getCustomLogDirs(context);
    if (customLogDirs == null) {
      return;
    }

    for (String dirs : customLogDirs) {
      // Only subdirectories are kept; a path that is not a directory or cannot be read gives null
      // and is skipped.
      File[] files = new File(dirs).listFiles(new FileFilter() {
        @Override
        public boolean accept(File pathname) {
          return pathname.isDirectory();
        }
      });
      if (files == null) {
        continue;
      }
      // Sorts folders newest first by getFolderTime.
      Arrays.sort(files, new Comparator() {
        public int compare(Object o1, Object o2) {
          return compareFolders(((File) o1), ((File) o2));
        }

        public int compareFolders(File folder1, File folder2) {
          return (int) (LogFileTracer.getFolderTime(folder2) - LogFileTracer.getFolderTime(folder1));
        }
      });
      long fileSize = 0; //遍历的日志文件总大小
      int i;
      //先算出哪些文件满足条件的，加上下标大于这个的直接删除
      for (i = 0; i < files.length; i++) {
        // Only files directly inside each folder are counted; nested subfolders add nothing.
        for (File file : files[i].listFiles()) {
          if (file.isFile()) {
            fileSize += file.length();
          }
        }
        // For example, newest-first folders of 20, 25, 10 and 5 MiB total 20, 45, then 55 MiB; 55
        // reaches the limit, so the loop stops at index 2, and the folder that crossed the limit
        // is deleted along with every older one.
        if (fileSize >= maxTotalBytes) {
          break;
        }
      }
      // If the limit is never reached, i equals files.length and nothing is deleted.
      for (; i < files.length; i++) {
        FileUtils.delete(files[i]);
      }
    }
  }

  public int getSizeThreshold() {
    return sizeThreshold;
  }

  public boolean isUploading() {
    return uploading;
  }

  public void setUploading(boolean uploading) {
    this.uploading = uploading;
  }

  public UploadOptions getUploadOptions() {
    return uploadOptions;
  }
}
