/*
 * Tests of KuaiShanEditService, built with the application and a null second argument and used
 * through the EditService type. Each test assigns the service's project field directly, with a 720
 * by 1280 output. Export calls take an EditPlayerControl: the first test passes one that does
 * nothing, and the second records each call so it can prove none arrive after release.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.camera.editor.model.EditPlayerControl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditServiceTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** An export whose setup fails reports false and leaves the service free for the next export. */
    @Test
    public void exportAfterFailedSetupStarts() {
        EditService service = new KuaiShanEditService(RuntimeEnvironment.getApplication(), null);
        EditPlayerControl control = new EditPlayerControl() {
            @Override public void start() { }
            @Override public void stop() { }
            @Override public void seekTo(int msec) { }
            @Override public void setVolume(float volume) { }
        };
        // Both tests write their output to out.mp4 in the app cache directory.
        String out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4").getPath();

        // No project yet, so reading the export size throws.
        assertFalse(service.exportVideo(out, "", control, ExportVideoType.Type.Kuaishan));
        // The retry uses the same service and control, so true here shows that the failed call
        // gave up whatever it held.
        service.project = new EditorSdk2.VideoEditorProject();
        service.project.projectOutputWidth = 720;
        service.project.projectOutputHeight = 1280;
        assertTrue(service.exportVideo(out, "", control, ExportVideoType.Type.Kuaishan));
    }

    /** Releasing the service stops a skip-transcode export, so nothing calls back after it. */
    @Test
    public void releaseStopsSkipTranscodeExport() throws Exception {
        EditService service = new KuaiShanEditService(RuntimeEnvironment.getApplication(), null);
        List<String> calls = new ArrayList<>();
        EditPlayerControl control = new EditPlayerControl() {
            @Override public void start() { calls.add("start"); }
            @Override public void stop() { calls.add("stop"); }
            @Override public void seekTo(int msec) { calls.add("seekTo " + msec); }
            @Override public void setVolume(float volume) { }
        };
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.mp4");
        // 1 << 16 zero bytes (65536) make a non-empty input file, not a playable video.
        Files.write(in.toPath(), new byte[1 << 16]);
        EditorSdk2.TrackAsset track = new EditorSdk2.TrackAsset();
        track.assetPath = in.getPath();
        service.project = new EditorSdk2.VideoEditorProject();
        service.project.trackAssets = new EditorSdk2.TrackAsset[]{track};
        service.project.projectOutputWidth = 720;
        service.project.projectOutputHeight = 1280;
        // The preview player is given the same project object, so it and the service refer to one
        // project.
        service.previewPlayer.mProject = service.project;
        String out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4").getPath();

        // The third argument lists the input file's directory as a single entry.
        assertTrue(service.exportProject(out, "", Collections.singletonList(in.getParent()), control));
        service.release();
        // Half a second of real time lets background export work run, and idling the main looper
        // then delivers whatever it posted; an empty list means no start, stop or seekTo call came
        // through.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<>(), calls);
    }
}
