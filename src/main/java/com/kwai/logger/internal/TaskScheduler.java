/*
 * Hands out queued tasks one per timer tick. addTasks drops tasks with an empty id, queues the
 * rest and calls resume. resume starts an RxJava interval on the computation scheduler if no timer
 * is live. On each tick, an empty queue sets paused and nothing is emitted; otherwise the head
 * task is removed and passed to taskConsumer. taskConsumer reports a begin event and then notifies
 * every listener. A change to the configured check interval restarts the timer with the new
 * period. While paused, the timer keeps ticking without emitting anything.
 */
package com.kwai.logger.internal;

import android.text.TextUtils;

import com.kwai.log.LogCore;
import com.kwai.logger.BaseConfigurator;
import com.kwai.logger.model.ObiwanConfig.Task;
import com.kwai.middleware.azeroth.Azeroth;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

  /** Told of each task the scheduler hands out. */
  public interface TaskListener {
    void onTask(Task task);
  }
  /**
   * Set by pause and by a tick that finds the queue empty; only resume clears it.
   */
  private boolean paused;

  private long defaultInterval = 10;


  /**
   * Duplicate listeners are ignored, and the set is iterated on the timer's computation thread.
   */
  private final Set<TaskListener> listeners = new HashSet<>();
  private final Queue<Task> pendingTasks = new ConcurrentLinkedQueue<>();
  /**
   * The running timer; it is null before the first start and replaced on each restart.
   */
  private volatile Disposable intervalSubscription;
  private final Consumer<Task> taskConsumer =
      new Consumer<Task>() {
        @Override
        public void accept(Task task) {
          // The begin event is reported before any listener sees the task.
          reportBeginTask(task.taskId, task.extraInfo);
          for (TaskListener listener : listeners) {
            listener.onTask(task);
          }
        }
      };

  private void startChecking() {
    // Disposing the old timer keeps two timers from draining the queue at once after the interval
    // changes.
    if (intervalSubscription != null && !intervalSubscription.isDisposed() ) {
      intervalSubscription.dispose();
    }
    // The first tick fires at once, then one tick fires every checkInterval seconds; for example,
    // 30 gives ticks at 0, 30 and 60 seconds, each taking at most one task.
    intervalSubscription = Observable.interval(0, BaseConfigurator.getConfig().checkInterval , TimeUnit.SECONDS , Schedulers.computation())
            .filter(tick -> {
              // An empty queue pauses emission while the timer stays alive, so the next resume
              // only has to clear the flag.
              if (pendingTasks.isEmpty()) {
                paused = true;
              }
              return !paused;
            })
            .map(tick -> pendingTasks.remove())
            .subscribe(taskConsumer , LogCore::logThrowable);
  }


  /**
   * The holder class creates the shared instance on first use of getInstance.
   */
  public static TaskScheduler getInstance() {
    return InstanceHolder.instance;
  }

  private static final class InstanceHolder {

    private static final TaskScheduler instance = new TaskScheduler();
  }

  public TaskScheduler() {
    BaseConfigurator.addListener(BaseConfigurator.ConfigItem.CHECK_INTERVAL, this::startChecking);
  }

  public void addTasks(Collection<Task> tasks) {
    if (tasks == null || tasks.isEmpty()) {
      return;
    }
    // fromIterable without a scheduler runs on the caller's thread, so blockingGet returns the
    // filtered list at once; tasks with a null or empty taskId are dropped.
    pendingTasks.addAll(
        Observable.fromIterable(tasks)
            .filter(task -> !TextUtils.isEmpty(task.taskId))
            .toList()
            .blockingGet());
    // Runs even when every task was filtered out; the next tick then finds the queue empty and
    // pauses again.
    resume();
  }

  public synchronized void pause() {
    paused = true;
  }

  public synchronized void resume() {
    paused = false;
    // Resume starts the timer when none is running. Otherwise it just clears paused so the
    // running timer emits again.
    if (intervalSubscription == null || intervalSubscription.isDisposed()) {
      startChecking();
    }
  }

  public void addListener(TaskListener listener) {
    listeners.add(listener);
  }

  private void reportBeginTask(String taskId, String extraInfo) {
    Map<String, String> logParams = new HashMap<>();
    logParams.put("taskId", taskId);
    // The task's extraInfo is reported under the key "serverLinkIp".
    logParams.put("serverLinkIp", extraInfo);
    Azeroth.getInstance()
        .getLogger()
        .addCustomStatEvent(
            "obiwan",
            "",
            LogConstants.LogEventKey.OBIWAN_BEFORE_BEGIN_TSAK.getEventKey(),
            logParams);
  }

}
