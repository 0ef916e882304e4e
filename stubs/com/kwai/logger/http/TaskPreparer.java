// Stand-in for the Kwai logger's TaskPreparer: there is no log server to hand out or close upload tasks.
package com.kwai.logger.http;

import java.io.IOException;

import io.reactivex.Observable;

public final class TaskPreparer {

  private TaskPreparer() {
  }

  public static Observable<String> prepare(String accountId, String processName, String sessionToken) {
    return Observable.error(new IOException("no log server"));
  }

  /** Whether the task may start; with no server to ask, it may. */
  public static boolean checkBegin(String taskId, String extraInfo) {
    return true;
  }

  public static void reportEnd(String taskId, String extraInfo, int status, String url) {
    android.util.Log.i("TaskPreparer", "task " + taskId + " ended " + status);
  }
}
