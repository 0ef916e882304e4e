/*
 * Exports an editor project, optionally trimmed to a time range, to an mp4 file and reports
 * progress, success, error or cancellation through ExportCallback. exportClip deep-copies and
 * trims the project, starts exportVideo, then blocks on a one-count latch until a listener event
 * or cancelExport releases it, and returns whether the output file exists. exportVideo encodes
 * into a temporary file and renames it onto the destination only when the SDK reports completion.
 * The exportTask and exportLatch fields let cancelExport and release reach the running export;
 * because exportClip blocks its caller, cancelExport has to run on a different thread.
 */
package com.valtalix.android.kinder.business.edit;

import android.util.Log;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.business.edit.util.EditorInitHelper;
import com.valtalix.android.kinder.business.edit.util.GSConfig;
import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.model.EncodeConfig;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class VideoExporter {

    /**
     * Holds what exportVideo returned to exportClip; it is null before any export and when setup
     * failed.
     */
    private ExportTask exportTask;

    /**
     * The latch of the latest exportClip call; volatile so that cancelExport, running on another
     * thread, sees the current one.
     */
    private volatile CountDownLatch exportLatch;

    public interface ExportCallback {

        void onError2();

        void onProgress2(double progress);

        /**
         * Height comes before width here, the reverse of the order in the SDK's export size pair.
         */
        void onFinished2(int height, int width);

        void onCancelled2();
    }


    /**
     * Returns null if the project is null or building the options or task throws; no listener is
     * attached then, so callers must not wait on the latch in that case.
     */
    public synchronized ExportTask exportVideo(EditorSdk2.VideoEditorProject outProject,
                                               final String filepath,
                                               EncodeConfig.ImportEncodeConfig clipEncodeConfig,
                                               CountDownLatch countDownLatch,
                                               ExportCallback callback) {
        EditorInitHelper.init();

        ExportTask exportTask = null;
        if (outProject == null) {
            return exportTask;
        }

        File cacheFile = null;
        try {
            // The empty temp file is deleted at once so only its unique name in the cache
            // directory is kept for the encoder; if creation fails, the output goes next to the
            // destination, e.g. "a.mp4" becomes "a<millis>_tmp.mp4".
            cacheFile = File.createTempFile(System.currentTimeMillis() + "", ".mp4", VideoProcessorSDK.getContext().getCacheStorageDirectory());
            cacheFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String encodeFile = cacheFile != null ? cacheFile.getAbsolutePath() : filepath.replace(".mp4", System.currentTimeMillis() + "_tmp.mp4");

        final int height;
        final int width;
        try {
            EditorSdk2.ExportOptions exportOptions = EditorSdk2Utils.createDefaultExportOptions();
            exportOptions.x264Params = clipEncodeConfig.getX264Params(false);
            exportOptions.x264Preset = clipEncodeConfig.getX264Preset(false);
            // Fits the project into the configured import width and height; first is width, second
            // is height.
            Pair<Integer, Integer> widthAndHeight = EditorSdk2Utils.getExportSize(outProject, clipEncodeConfig.getImportEncodeWidth(), clipEncodeConfig.getImportEncodeHeight());
            exportOptions.width = widthAndHeight.first;
            exportOptions.height = widthAndHeight.second;

            height = exportOptions.height;
            width = exportOptions.width;

            Log.d("clip", "encodeFile->" + width + "," + height);
            exportTask = new ExportTask(KwaiApp.getAppContext(), outProject, encodeFile, exportOptions);
        } catch (Exception e) {
            return exportTask;
        }
        exportTask.setExportEventListener(new ExportEventListener() {
            @Override
            public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
                File encodeVideo = new File(encodeFile);
                File dest = new File(filepath);

                // Renaming can fail, for example when the cache directory and the destination are
                // on different filesystems; that case goes through onError, which releases the
                // task, counts down the latch and reports onError2. The exportTask parameter hides
                // the field.
                boolean renameSuc = encodeVideo.renameTo(dest);
                if (!renameSuc) {
                    onError(exportTask);
                    return;
                } else {
                    if (exportTask != null) {
                        exportTask.release();
                    }
                }
                // The latch is counted down before the callback runs, so a thread waiting in
                // exportClip may resume before onFinished2 has finished.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onFinished2(height, width);
                }
            }

            @Override
            public void onProgress(ExportTask exportTask, double v) {
                if (callback != null) {
                    callback.onProgress2(v);
                }
            }

            @Override
            public void onError(ExportTask exportTask) {
                if (exportTask != null) {
                    exportTask.release();
                }
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onError2();
                }
            }

            @Override
            public void onCancelled(ExportTask exportTask) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onCancelled2();
                }
            }
        });
        exportTask.run();
        return exportTask;
    }

    /**
     * Removing the listener first means no SDK event will count the latch down after cancel, so it
     * is counted down here to unblock exportClip.
     */
    public void cancelExport() {
        if (exportTask != null) {
            exportTask.setExportEventListener(null);
            exportTask.cancel();
            CountDownLatch latch = exportLatch;
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Deletes any existing output first so that the returned value reflects only this export. With
     * endTimeMs > 0, e.g. 2000 and 5000, the first track is clipped to start 2.0 s with duration
     * 3.0 s; endTimeMs of 0 or less exports the whole project.
     */
    public boolean exportClip(File filePath, EditorSdk2.VideoEditorProject project, int startTimeMs, int endTimeMs, ExportCallback callback) {
        if (filePath.exists()) {
            filePath.delete();
        }
        EncodeConfig.ImportEncodeConfig clipEncodeConfig = GSConfig.get().getImportEncodeConfig();
        if (clipEncodeConfig == null) {
            clipEncodeConfig = new EncodeConfig.ImportEncodeConfig();
            clipEncodeConfig.setSize(GSConfig.getImportWidth(true), GSConfig.getImportHeight(true));
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        exportLatch = countDownLatch;

        EditorSdk2.VideoEditorProject clip = new EditorSdk2.VideoEditorProject();

        // Work on a deep copy so the caller's project is not modified
        byte[] sru = MessageNano.toByteArray(project);
        try {
            clip = EditorSdk2.VideoEditorProject.parseFrom(sru);
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }

        if (endTimeMs > 0) {
            if (clip != null && clip.trackAssets != null && clip.trackAssets.length > 0) {
                clip.trackAssets[0].clippedRange = EditorSdk2Utils.createTimeRange(
                        startTimeMs / 1000.0, (endTimeMs - startTimeMs) / 1000.0);
            }
        }

        exportTask = exportVideo(clip, filePath.getAbsolutePath(),
                clipEncodeConfig, countDownLatch, callback);

        // Waits only when a task was created, since otherwise nothing would ever release the
        // latch.
        if (exportTask != null) {
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Success is judged only by whether the destination file exists, not by which callback
        // fired.
        return filePath.exists();
    }

    /**
     * Safe to call repeatedly, because the field is nulled after the first release.
     */
    public void release() {
        if (exportTask != null) {
            exportTask.release();
            exportTask = null;
        }
    }

}
