/*
 * Copies one source file of a project to outputPath on a background thread and reports to an
 * ExportEventListener. run first captures the caller's looper. export then reads from firstFile in
 * 64 KiB chunks, reports progress after each chunk, and ends with exactly one finish, cancel or
 * error event, each sent through deliver. cancel and release only set volatile fields that the
 * worker reads, so they can be called from any thread. getError stays null unless fail ran.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

/**
 * Exports an editor project to a file. Without the editor's renderer in this build, the project's
 * first file is written out as it is: its first track, else its first animated sub-asset (an MV
 * template's pictures). Nothing is drawn, and no trim, speed, crop or effect is applied. A project
 * with no readable file, or a failed copy, ends in an error. The listener hears on the looper of
 * the thread that ran the task, if it has one (so a screen's listener runs on the main thread,
 * after the code that started the export), else on the export's own thread.
 */
public class ExportTask {

    /**
     * fail puts this type and these codes into the EditorSdkError: -1 when the project has no
     * readable file, -2 when the copy throws.
     */
    public static final int ERROR_TYPE_EXPORT = 1;
    public static final int ERROR_CODE_NEEDS_RENDERER = -1;
    public static final int ERROR_CODE_IO = -2;

    private final EditorSdk2.VideoEditorProject project;
    private final String outputPath;
    private final EditorSdk2.ExportOptions options;
    /**
     * Volatile because cancel runs on the caller's thread while the copy loop reads the flag on
     * the export thread.
     */
    private volatile boolean cancelled;
    /**
     * deliver reads this once per event, so a release between events silences all later ones.
     */
    private volatile ExportEventListener listener;
    private volatile ExternalFilterRequestListenerV2 externalFilterListener;
    private volatile EditorSdk2.EditorSdkError error;
    /**
     * Set by run before the thread starts, so the worker sees it. Null means events run on the
     * export thread itself.
     */
    private Handler callbackHandler;

    public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
                      EditorSdk2.ExportOptions options) {
        this.project = project;
        this.outputPath = outputPath;
        this.options = options;
    }

    public void setExportEventListener(ExportEventListener exportEventListener) {
        listener = exportEventListener;
    }

    /** The app filter frames would run through when rendered; nothing is rendered here. */
    public void setExternalFilterRequestListenerV2(ExternalFilterRequestListenerV2 filterListener) {
        externalFilterListener = filterListener;
    }

    /** Starts the export on its own thread. */
    public void run() {
        // myLooper gives the calling thread's looper, or null on a plain thread. It must be read
        // here, before the worker starts; read on the worker, it would give the worker's own
        // looper.
        Looper looper = Looper.myLooper();
        callbackHandler = looper == null ? null : new Handler(looper);
        new Thread(this::export, "ExportTask").start();
    }

    /**
     * Only sets the flag. The copy stops before its next read and then deletes the partial output.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Drops the listener but does not stop the copy, which keeps running while its events are
     * discarded.
     */
    public void release() {
        listener = null;
    }

    /** The error the export ended with, or null. */
    public EditorSdk2.EditorSdkError getError() {
        return error;
    }

    private void export() {
        File source = firstFile();
        if (source == null) {
            fail(ERROR_CODE_NEEDS_RENDERER, "This project has no readable file to write out");
            return;
        }
        long total = source.length();
        long copied = 0;
        // try-with-resources closes both streams before the end event, so a listener sees a closed
        // file. A failure to open the output also lands in the IOException branch.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            // cancelled is checked before each read, so a cancel takes effect within one 64 KiB
            // chunk. read returns -1 at end of file, which ends the loop.
            while (!cancelled && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                copied += read;
                // A zero total means no progress is reported, which avoids dividing by zero.
                if (total > 0) {
                    // Example: for a 204800-byte file, after two 65536-byte chunks, progress is
                    // 131072 / 204800 = 0.64.
                    double progress = (double) copied / total;
                    deliver(current -> current.onProgress(this, progress));
                }
            }
        } catch (IOException e) {
            // An IOException from opening, reading, writing or closing reports code -2 with its
            // message. Any partial output stays on disk.
            fail(ERROR_CODE_IO, e.getMessage());
            return;
        }
        // A cancel that arrives after the last chunk still counts: the output is deleted even
        // though it was fully written.
        if (cancelled) {
            new File(outputPath).delete();
            deliver(current -> current.onCancelled(this));
        } else {
            // Passes an empty array of failed ranges, since a plain copy fails no range.
            deliver(current -> current.onFinished(this, new EditorSdk2.RenderRange[0]));
        }
    }

    /** Hands the event to the listener set when it is heard, on the thread the class comment names. */
    private void deliver(Consumer<ExportEventListener> callback) {
        // The listener is read when the event runs, not when it is posted, so a release before a
        // queued event runs stops that event.
        Runnable event = () -> {
            ExportEventListener current = listener;
            if (current != null) {
                callback.accept(current);
            }
        };
        // Without a looper, the callback runs synchronously on the export thread, inside the copy
        // loop.
        if (callbackHandler == null) {
            event.run();
        } else {
            callbackHandler.post(event);
        }
    }

    /** The first track's file, else the first animated sub-asset's, if it can be read; else null. */
    private File firstFile() {
        String path = null;
        // Tracks take precedence: a project with any track never falls back to animated
        // sub-assets, even when the first track's path is null.
        if (project != null && project.trackAssets != null && project.trackAssets.length > 0) {
            path = project.trackAssets[0].assetPath;
        } else if (project != null && project.animatedSubAssets != null && project.animatedSubAssets.length > 0) {
            path = project.animatedSubAssets[0].assetPath;
        }
        // canRead is false for a missing file, so a missing or unreadable path ends with code -1
        // instead of an IOException.
        return path != null && new File(path).canRead() ? new File(path) : null;
    }

    private void fail(int code, String message) {
        EditorSdk2.EditorSdkError sdkError = new EditorSdk2.EditorSdkError();
        sdkError.type = ERROR_TYPE_EXPORT;
        sdkError.code = code;
        // A null message, which getMessage can return, becomes empty text.
        sdkError.message = message == null ? "" : message;
        // error is set before deliver, so getError is already non-null when onError runs.
        error = sdkError;
        deliver(current -> current.onError(this));
    }
}
