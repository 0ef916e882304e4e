// Stand-in for the download library's notification performer: shows a task's start, progress, completion and failure, and removes its notification.
package com.velbeno.download;

public interface e {
  void a(DownloadTask task);

  void b(DownloadTask task);

  void c(DownloadTask task);

  void d(DownloadTask task);

  void a(int id);
}
