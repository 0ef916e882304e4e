// Stand-in for the clip kit's export without re-encoding (not in the first commit): runs an editor ExportTask and grabs the cover with the platform retriever.
package com.kwai.video.clipkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ClipExportHandler {

    public interface ClipExportListener {
        void onProgress(double progress);

        void onFinish(String outputPath);

        void onCancelled();

        void onError(ClipExportException e);
    }

    private final ExportTask exportTask;
    private final String outputPath;
    private CoverInfoParams coverInfo;
    private ClipExportListener listener;

    public ClipExportHandler(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
                             EditorSdk2.ExportOptions options, int flags) {
        this.exportTask = new ExportTask(context, project, outputPath, options);
        this.outputPath = outputPath;
    }

    public void setCoverInfo(CoverInfoParams coverInfo) {
        this.coverInfo = coverInfo;
    }

    public void setClipExportListener(ClipExportListener clipExportListener) {
        this.listener = clipExportListener;
    }

    public void cancel() {
        exportTask.cancel();
    }

    /** Starts the export; the listener hears progress, then finish, cancel or error. */
    public void run() {
        exportTask.setExportEventListener(new ExportEventListener() {
            @Override
            public void onProgress(ExportTask task, double progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onFinished(ExportTask task, EditorSdk2.RenderRange[] failedRenderRanges) {
                if (coverInfo != null) {
                    writeCover(coverInfo);
                }
                if (listener != null) {
                    listener.onFinish(outputPath);
                }
            }

            @Override
            public void onError(ExportTask task) {
                if (listener != null) {
                    listener.onError(new ClipExportException(task.getError()));
                }
            }

            @Override
            public void onCancelled(ExportTask task) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        exportTask.run();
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
}
