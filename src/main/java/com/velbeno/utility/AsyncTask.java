/*
 * Runs doInBackground on an executor through a FutureTask whose done hook posts the outcome to the
 * main thread, where finish picks onPostExecute or onCancelled and marks the task finished. Status
 * moves PENDING, RUNNING, FINISHED, and a task runs once. A cancel flag kept apart from the future
 * decides the callback, so a cancel that arrives after the work ended but before finish runs still
 * gives onCancelled.
 */
package com.velbeno.utility;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background work with results on the main thread, in the platform AsyncTask's shape: the work
 * runs in doInBackground, then onPostExecute, or onCancelled once cancel was called.
 */
public abstract class AsyncTask<Params, Progress, Result> {

  public enum Status {
    PENDING, RUNNING, FINISHED
  }

  /**
   * Shared by every task; ThreadPoolExecutor adds threads beyond the two core ones only when its
   * queue refuses a task, and this queue has no bound.
   */
  public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 4, 30L,
      TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
      new com.velbeno.utility.thread.NamedThreadFactory("async-task"));

  private final AtomicBoolean cancelled = new AtomicBoolean();
  private volatile Status status = Status.PENDING;
  /**
   * Set in executeOnExecutor before the future is handed to the executor, so call sees them.
   */
  private Params[] params;

  private final FutureTask<Result> future = new FutureTask<Result>(new Callable<Result>() {
    @Override
    public Result call() {
      return doInBackground(params);
    }
  }) {
    @Override
    protected void done() {
      // On cancellation, interruption or failure the result stays null; which callback gets it
      // depends only on the cancel flag in finish, so a failed task still reaches
      // onPostExecute(null).
      Result result = null;
      try {
        result = get();
      } catch (CancellationException | InterruptedException ignored) {
        // reported as cancelled below
      } catch (ExecutionException e) {
        Log.e("AsyncTask", "doInBackground failed", e.getCause());
      }
      final Result value = result;
      // done runs on the worker thread, or on the cancelling thread when cancel comes first, so
      // the result is moved to the main thread.
      HandlerUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finish(value);
        }
      });
    }
  };

  protected abstract Result doInBackground(Params... params);

  protected void onPreExecute() {
  }

  protected void onPostExecute(Result result) {
  }

  protected void onProgressUpdate(Progress... values) {
  }

  protected void onCancelled() {
  }

  /**
   * The default forwards to the no-argument form, so a subclass may override either.
   */
  protected void onCancelled(Result result) {
    onCancelled();
  }

  @SafeVarargs
  public final AsyncTask<Params, Progress, Result> execute(Params... params) {
    return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
  }

  @SafeVarargs
  public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor,
      Params... params) {
    // Throws on any second call, even after the task has finished.
    if (status != Status.PENDING) {
      throw new IllegalStateException("A task can be executed only once");
    }
    status = Status.RUNNING;
    // Runs on the caller's thread, before the work is queued.
    onPreExecute();
    this.params = params;
    executor.execute(future);
    return this;
  }

  public final boolean cancel(boolean mayInterruptIfRunning) {
    // Set first, so finish sees it even when future.cancel returns false because the work is
    // already done.
    cancelled.set(true);
    return future.cancel(mayInterruptIfRunning);
  }

  public final boolean isCancelled() {
    return cancelled.get();
  }

  public final Status getStatus() {
    return status;
  }

  /** Started and not yet finished. */
  public final boolean isRunning() {
    return status == Status.RUNNING;
  }

  @SafeVarargs
  protected final void publishProgress(final Progress... values) {
    // Dropped once cancelled; updates posted earlier still run.
    if (!isCancelled()) {
      HandlerUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onProgressUpdate(values);
        }
      });
    }
  }

  private void finish(Result result) {
    if (isCancelled()) {
      onCancelled(result);
    } else {
      onPostExecute(result);
    }
    // Set after the callback, so during onPostExecute getStatus still reports RUNNING.
    status = Status.FINISHED;
  }
}
