/*
 * Runs ExportTask directly on the test thread with a listener that records which of finished,
 * error or cancelled came and releases a latch. The export helper hands the task back through a
 * one-element array so a test can read its error afterwards. One test exports a two-track project
 * with a clipped first track and expects the first file's bytes unchanged. The other names a file
 * that does not exist and expects an error with ERROR_CODE_NEEDS_RENDERER.
 */
package com.kwai.video.editorsdk2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Exporting a project: an edited one is written out from its first file as it is; one whose file can't be read fails. */
public class ExportTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static EditorSdk2.TrackAsset track(String path) {
        EditorSdk2.TrackAsset asset = new EditorSdk2.TrackAsset();
        asset.assetPath = path;
        // Speed 1.0 is set explicitly on every track.
        asset.assetSpeed = 1.0;
        return asset;
    }

    private static String export(EditorSdk2.VideoEditorProject project, String output, ExportTask[] taskOut) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // One-element arrays let the anonymous listener store a value the method reads after the
        // wait.
        String[] outcome = new String[1];
        ExportTask task = new ExportTask(null, project, output, new EditorSdk2.ExportOptions());
        task.setExportEventListener(new ExportEventListener() {
            @Override
            public void onProgress(ExportTask t, double progress) {
            }

            @Override
            public void onFinished(ExportTask t, EditorSdk2.RenderRange[] failedRenderRanges) {
                outcome[0] = "finished";
                done.countDown();
            }

            @Override
            public void onError(ExportTask t) {
                outcome[0] = "error";
                done.countDown();
            }

            @Override
            public void onCancelled(ExportTask t) {
                outcome[0] = "cancelled";
                done.countDown();
            }
        });
        taskOut[0] = task;
        // The task runs on this thread; the ten-second await still covers a listener called later
        // from another thread, and fails the test if none is.
        task.run();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void clippedProjectIsWrittenFromItsFirstTrack() throws Exception {
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4, 5});
        EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
        // The second track is an empty file and does not appear in the output.
        project.trackAssets = new EditorSdk2.TrackAsset[]{track(clip.getPath()), track(folder.newFile("b.mp4").getPath())};
        // The first track is clipped to the range 1.0 to 2.0, yet the output must equal all five
        // bytes of the file.
        project.trackAssets[0].clippedRange = EditorSdk2Utils.createTimeRange(1.0, 2.0);
        File output = new File(folder.getRoot(), "out.mp4");

        ExportTask[] task = new ExportTask[1];
        assertEquals("finished", export(project, output.getPath(), task));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(output.toPath()));
    }

    @Test
    public void projectWhoseFileCannotBeReadEndsInAnError() throws Exception {
        EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
        // The file is never created, so it cannot be read.
        project.trackAssets = new EditorSdk2.TrackAsset[]{track(new File(folder.getRoot(), "gone.mp4").getPath())};

        ExportTask[] task = new ExportTask[1];
        assertEquals("error", export(project, new File(folder.getRoot(), "out.mp4").getPath(), task));
        assertEquals(ExportTask.ERROR_CODE_NEEDS_RENDERER, task[0].getError().code);
    }
}
