// Stand-in for the clip kit's export without re-encoding (not in the first commit; the editor engine is not rebuilt): copies the project's one track and grabs the cover with the platform retriever.
package com.kwai.video.clipkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClipExportHandler {

    public static final int ERROR_NO_TRACK = -1;
    public static final int ERROR_IO = -2;

    public interface ClipExportListener {
        void onProgress(double progress);

        void onFinish(String outputPath);

        void onCancelled();

        void onError(ClipExportException e);
    }

    private final EditorSdk2.VideoEditorProject project;
    private final String outputPath;
    private volatile boolean cancelled;
    private CoverInfoParams coverInfo;
    private ClipExportListener listener;

    public ClipExportHandler(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
                             EditorSdk2.ExportOptions options, int flags) {
        this.project = project;
        this.outputPath = outputPath;
    }

    public void setCoverInfo(CoverInfoParams coverInfo) {
        this.coverInfo = coverInfo;
    }

    public void setClipExportListener(ClipExportListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Starts the export on its own thread; the listener hears progress, then finish, cancel or error. */
    public void run() {
        new Thread(this::export, "ClipExportHandler").start();
    }

    private void export() {
        if (project == null || project.trackAssets == null || project.trackAssets.length == 0
                || project.trackAssets[0].assetPath == null) {
            fail(ERROR_NO_TRACK, "The project has no track to export");
            return;
        }
        File source = new File(project.trackAssets[0].assetPath);
        long total = source.length();
        long copied = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, read);
                copied += read;
                if (listener != null && total > 0) {
                    listener.onProgress((double) copied / total);
                }
            }
        } catch (IOException e) {
            fail(ERROR_IO, e.getMessage());
            return;
        }
        if (cancelled) {
            new File(outputPath).delete();
            if (listener != null) {
                listener.onCancelled();
            }
            return;
        }
        if (coverInfo != null) {
            writeCover(coverInfo);
        }
        if (listener != null) {
            listener.onFinish(outputPath);
        }
    }

    private void writeCover(CoverInfoParams cover) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(outputPath);
            Bitmap frame = retriever.getFrameAtTime((long) (cover.time * 1000000));
            if (frame != null) {
                try (OutputStream out = new FileOutputStream(cover.coverPath)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (RuntimeException | IOException e) {
            // The export stands without its cover.
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private void fail(int code, String message) {
        if (listener != null) {
            listener.onError(new ClipExportException(code, message));
        }
    }
}
