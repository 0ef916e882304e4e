// Stand-in for the download library's DownloadReceiver: pauses, resumes or cancels the download named by a notification's intent.
package com.velbeno.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {
  static final String ACTION_PAUSE = "kinder.download.intent.action.DOWNLOAD_PAUSE";
  static final String ACTION_RESUME = "kinder.download.intent.action.DOWNLOAD_RESUME";
  static final String ACTION_CANCEL = "kinder.download.intent.action.DOWNLOAD_CANCEL";
  static final String EXTRA_TASK_ID = "kinder.download.intent.action.EXTRA_TASK_ID";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null || !intent.hasExtra(EXTRA_TASK_ID)) {
      return;
    }
    int id = intent.getIntExtra(EXTRA_TASK_ID, 0);
    String action = intent.getAction();
    if (ACTION_PAUSE.equals(action)) {
      DownloadManager.getInstance().pause(id);
    } else if (ACTION_RESUME.equals(action)) {
      DownloadManager.getInstance().resume(id);
    } else if (ACTION_CANCEL.equals(action)) {
      DownloadManager.getInstance().cancel(id);
    }
  }
}
