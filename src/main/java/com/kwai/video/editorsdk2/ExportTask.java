package com.kwai.video.editorsdk2;

import android.content.Context;

import com.kwai.video.clipkit.ClipKitUtils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Exports an editor project to a file. Without the editor's renderer in this build, a project
 * whose one track is taken as it is gets that track written out; any other project ends in an
 * error.
 */
public class ExportTask {

    public static final int ERROR_TYPE_EXPORT = 1;
    public static final int ERROR_CODE_NEEDS_RENDERER = -1;
    public static final int ERROR_CODE_IO = -2;

    private final EditorSdk2.VideoEditorProject project;
    private final String outputPath;
    private final EditorSdk2.ExportOptions options;
    private volatile boolean cancelled;
    private volatile ExportEventListener listener;
    private volatile ExternalFilterRequestListenerV2 externalFilterListener;
    private volatile EditorSdk2.EditorSdkError error;

    public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
                      EditorSdk2.ExportOptions options) {
        this.project = project;
        this.outputPath = outputPath;
        this.options = options;
    }

    public void setExportEventListener(ExportEventListener exportEventListener) {
        listener = exportEventListener;
    }

    /** The app filter frames would run through when rendered; untouched tracks are not rendered. */
    public void setExternalFilterRequestListenerV2(ExternalFilterRequestListenerV2 filterListener) {
        externalFilterListener = filterListener;
    }

    /** Starts the export on its own thread. */
    public void run() {
        new Thread(this::export, "ExportTask").start();
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
    }

    /** The error the export ended with, or null. */
    public EditorSdk2.EditorSdkError getError() {
        return error;
    }

    private void export() {
        if (!isSingleUntouchedTrack()) {
            fail(ERROR_CODE_NEEDS_RENDERER, "Rendering this project needs the editor's renderer");
            return;
        }
        File source = new File(project.trackAssets[0].assetPath);
        long total = source.length();
        long copied = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while (!cancelled && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                copied += read;
                ExportEventListener current = listener;
                if (current != null && total > 0) {
                    current.onProgress(this, (double) copied / total);
                }
            }
        } catch (IOException e) {
            fail(ERROR_CODE_IO, e.getMessage());
            return;
        }
        ExportEventListener current = listener;
        if (cancelled) {
            new File(outputPath).delete();
            if (current != null) {
                current.onCancelled(this);
            }
        } else if (current != null) {
            current.onFinished(this, new EditorSdk2.RenderRange[0]);
        }
    }

    /** One track, not clipped, at normal speed, with nothing laid over it. */
    private boolean isSingleUntouchedTrack() {
        return project != null && project.trackAssets != null && project.trackAssets.length == 1
                && project.trackAssets[0].assetPath != null
                && ClipKitUtils.isProjectMustBeTranscode(project, options) == 0;
    }

    private void fail(int code, String message) {
        EditorSdk2.EditorSdkError sdkError = new EditorSdk2.EditorSdkError();
        sdkError.type = ERROR_TYPE_EXPORT;
        sdkError.code = code;
        sdkError.message = message == null ? "" : message;
        error = sdkError;
        ExportEventListener current = listener;
        if (current != null) {
            current.onError(this);
        }
    }
}
