/*
 * A callback that receives the raw, untyped list of upload tasks a pushed config carries.
 */
package com.kwai.logger.internal;

import java.util.List;

/**
 * Takes the upload tasks that a pushed config lists.
 */
public interface TaskCallback {
  void onTaskList(List taskList);
}
