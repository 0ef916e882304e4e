package com.valtalix.android.kinder.camera.editor.edit_service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.camera.editor.model.EditPlayerControl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
        String out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4").getPath();

        // No project yet, so reading the export size throws.
        assertFalse(service.exportVideo(out, "", control, ExportVideoType.Type.Kuaishan));
        service.project = new EditorSdk2.VideoEditorProject();
        service.project.projectOutputWidth = 720;
        service.project.projectOutputHeight = 1280;
        assertTrue(service.exportVideo(out, "", control, ExportVideoType.Type.Kuaishan));
    }
}
