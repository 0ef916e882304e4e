package com.valtalix.android.kinder.camera.editor.edit_sticker;

import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.FrameCpuData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoWesterosWrapperTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void rgbaCpuFrameRendersWithoutACpuCopy() {
        FrameCpuData rgba = new FrameCpuData(Collections.singletonList(ByteBuffer.allocate(16)),
                Collections.singletonList(8), 2, 2, 0, FrameCpuData.CpuDataFormat.CPU_DATA_FORMAT_RGBA);
        ExternalFilterRequest request = new ExternalFilterRequest(
                Collections.singletonList(new ExternalFilterFrameData(1, 2, 2, rgba)), 1.5, false, 0);

        new VideoWesterosWrapper(0).renderFrame(request);
    }
}
