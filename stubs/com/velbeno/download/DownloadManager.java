// Stand-in for the download library's DownloadManager: fetches files over HTTP on background threads, resumes paused ones where they stopped, and reports on the main thread.
package com.velbeno.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velbeno.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
  private static final long PROGRESS_INTERVAL_MS = 200;
  private static final DownloadManager INSTANCE = new DownloadManager();

  private final OkHttpClient client = new OkHttpClient();
  private final ExecutorService executor = Executors.newFixedThreadPool(3);
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
  private volatile e notificationPerformer;

  public static DownloadManager getInstance() {
    return INSTANCE;
  }

  /** Shows the notifications of the downloads whose request has a notification visibility. */
  public void setNotificationPerformer(e performer) {
    notificationPerformer = performer;
  }

  private e performerFor(DownloadTask task) {
    return task.request.notificationVisibility != 0 ? notificationPerformer : null;
  }

  /**
   * Starts the download and returns its id, which is the same for the same url and file. A
   * download of that id that is still running gets the listeners added instead.
   */
  public int start(DownloadTask.DownloadRequest request, DownloadListener... listeners) {
    File file = destination(request);
    int id = (request.url + "|" + file.getPath()).hashCode();
    DownloadTask task = tasks.get(id);
    if (task == null || !isRunning(id)) {
      task = new DownloadTask(id, request, file);
      tasks.put(id, task);
      addListeners(task, listeners);
      run(task);
    } else {
      addListeners(task, listeners);
    }
    return id;
  }

  public boolean isRunning(int id) {
    DownloadTask task = tasks.get(id);
    return task != null
        && (task.state == DownloadTask.State.PENDING || task.state == DownloadTask.State.RUNNING);
  }

  /** Stops the download and keeps what arrived, for resume(id). */
  public void pause(int id) {
    DownloadTask task = tasks.get(id);
    if (task != null && isRunning(id)) {
      task.state = DownloadTask.State.PAUSED;
    }
  }

  public void resume(int id) {
    DownloadTask task = tasks.get(id);
    if (task != null && (task.isPaused() || task.isError())) {
      run(task);
    }
  }

  /** Stops the download and deletes the partial file. */
  public void cancel(int id) {
    DownloadTask task = tasks.get(id);
    if (task == null) {
      return;
    }
    boolean running = isRunning(id);
    task.state = DownloadTask.State.CANCELED;
    if (!running) {
      finishCanceled(task);
    }
  }

  private static void addListeners(DownloadTask task, DownloadListener[] listeners) {
    if (listeners != null) {
      for (DownloadListener listener : listeners) {
        if (listener != null) {
          task.listeners.add(listener);
        }
      }
    }
  }

  private static File destination(DownloadTask.DownloadRequest request) {
    String dir = request.destinationDir;
    if (TextUtils.isEmpty(dir)) {
      dir = AppConfig.appContext.getCacheDir().getPath();
    }
    String name = request.destinationFileName;
    if (TextUtils.isEmpty(name)) {
      name = Uri.parse(request.url).getLastPathSegment();
      if (TextUtils.isEmpty(name)) {
        name = String.valueOf(request.url.hashCode());
      }
    }
    return new File(dir, name);
  }

  private void run(DownloadTask task) {
    task.state = DownloadTask.State.PENDING;
    executor.execute(() -> download(task));
  }

  private void download(DownloadTask task) {
    if (task.state != DownloadTask.State.PENDING) {
      if (task.state == DownloadTask.State.CANCELED) {
        finishCanceled(task);
      }
      return;
    }
    task.state = DownloadTask.State.RUNNING;
    File file = task.file;
    File dir = file.getParentFile();
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }
    long offset = file.exists() ? file.length() : 0;
    Request.Builder builder = new Request.Builder().url(task.request.url);
    for (Map.Entry<String, String> header : task.request.headers.entrySet()) {
      builder.addHeader(header.getKey(), header.getValue());
    }
    if (offset > 0) {
      builder.header("Range", "bytes=" + offset + "-");
    }
    try (Response response = client.newCall(builder.build()).execute()) {
      ResponseBody body = response.body();
      if (!response.isSuccessful() || body == null) {
        throw new IOException("HTTP " + response.code() + " for " + task.request.url);
      }
      // A server that ignores the range sends the whole file again.
      boolean append = offset > 0 && response.code() == 206;
      if (!append) {
        offset = 0;
      }
      long length = body.contentLength();
      task.totalBytes = length < 0 ? -1 : offset + length;
      task.soFarBytes = offset;
      copy(task, body.byteStream(), new FileOutputStream(file, append));
    } catch (IOException e) {
      if (task.state == DownloadTask.State.RUNNING) {
        fail(task, e);
      }
      return;
    }
    if (task.state == DownloadTask.State.CANCELED) {
      finishCanceled(task);
    } else if (task.state == DownloadTask.State.RUNNING) {
      task.state = DownloadTask.State.COMPLETED;
      task.totalBytes = task.soFarBytes;
      mainHandler.post(() -> {
        e performer = performerFor(task);
        if (performer != null) {
          performer.c(task);
        }
        for (DownloadListener listener : task.listeners) {
          listener.completed(task);
        }
      });
    }
  }

  private void copy(DownloadTask task, InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[16 * 1024];
    long lastReport = 0;
    try (InputStream input = in; OutputStream output = out) {
      int read;
      while (task.state == DownloadTask.State.RUNNING && (read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
        task.soFarBytes += read;
        long now = SystemClock.elapsedRealtime();
        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
          lastReport = now;
          int soFar = task.getSmallFileSoFarBytes();
          int total = task.getSmallFileTotalBytes();
          mainHandler.post(() -> {
            e performer = performerFor(task);
            if (performer != null) {
              performer.b(task);
            }
            for (DownloadListener listener : task.listeners) {
              listener.progress(task, soFar, total);
            }
          });
        }
      }
    }
  }

  private void fail(DownloadTask task, IOException e) {
    task.state = DownloadTask.State.ERROR;
    String message = String.valueOf(e.getMessage());
    boolean noSpace = message.contains("ENOSPC") || message.contains("No space");
    mainHandler.post(() -> {
      e performer = performerFor(task);
      if (performer != null) {
        performer.d(task);
      }
      for (DownloadListener listener : task.listeners) {
        if (noSpace && listener instanceof b) {
          ((b) listener).f(task);
        }
        listener.error(task, e);
      }
    });
  }

  private void finishCanceled(DownloadTask task) {
    task.file.delete();
    tasks.remove(task.id);
    mainHandler.post(() -> {
      e performer = performerFor(task);
      if (performer != null) {
        performer.a(task.id);
      }
      for (DownloadListener listener : task.listeners) {
        listener.canceled(task);
      }
    });
  }
}
