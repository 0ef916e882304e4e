/*
 * Adapts TaskScheduler to the TaskCallback that BaseConfigurator.init takes, passing each task
 * list from the remote config's action section unchanged to scheduler.addTasks.
 */
package com.kwai.logger;

import com.kwai.logger.internal.TaskCallback;
import com.kwai.logger.internal.TaskScheduler;

import java.util.List;

final class TaskListAdapter implements TaskCallback {
    private final TaskScheduler scheduler;

    private TaskListAdapter(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    static TaskCallback of(TaskScheduler scheduler) {
        return new TaskListAdapter(scheduler);
    }

    @Override
    public void onTaskList(List taskList) {
        scheduler.addTasks(taskList);
    }
}
