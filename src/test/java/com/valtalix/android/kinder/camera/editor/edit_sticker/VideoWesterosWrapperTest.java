/*
 * Tests how VideoWesterosWrapper handles CPU frames in an ExternalFilterRequest. The first test
 * renders a 2 by 2 RGBA frame on a wrapper that was never set up and passes if no exception is
 * thrown. The second sets the wrapper up with an edit-type engine service from WesterosFactory and
 * reaches its private frameProcessor. It adds a sink that copies each published frame's buffer and
 * passes the frame to that processor's onDraw. It then renders a 2 by 2 I420 frame flagged as
 * after a seek and checks that it was published more than once, each time with all three planes
 * end to end.
 */
package com.valtalix.android.kinder.camera.editor.edit_sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.kwai.camerasdk.render.CameraRenderer;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.FrameCpuData;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosType;
import com.valtalix.android.kinder.camera.editor.westeros.FaceMagicAdjustInfo;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosFactory;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosStatesBinder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoWesterosWrapperTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void rgbaCpuFrameRendersWithoutACpuCopy() {
        // 2 by 2 pixels at 4 bytes each is 16 bytes, with a row stride of 2 times 4 = 8.
        FrameCpuData rgba = new FrameCpuData(Collections.singletonList(ByteBuffer.allocate(16)),
                Collections.singletonList(8), 2, 2, 0, FrameCpuData.CpuDataFormat.CPU_DATA_FORMAT_RGBA);
        ExternalFilterRequest request = new ExternalFilterRequest(
                Collections.singletonList(new ExternalFilterFrameData(1, 2, 2, rgba)), 1.5, false, 0);

        // There is no assertion: returning from renderFrame without an exception is the pass
        // condition.
        new VideoWesterosWrapper(0).renderFrame(request);
    }

    @Test
    public void framesRepublishedAfterASeekKeepTheCpuPlanes() throws Exception {
        VideoWesterosWrapper wrapper = new VideoWesterosWrapper(0);
        wrapper.setUp((WesterosStatesBinder) WesterosFactory.create(RuntimeEnvironment.getApplication(),
                WesterosConfig.newBuilder().setWesterosType(WesterosType.EditWesteros).build(),
                new FaceMagicAdjustInfo(), null, (CameraRenderer) null), null);
        // The engine stand-in runs no GL steps, so each published frame is handed to the
        // preview-group step here, as the engine would; the test clock moves on as each retry waits.
        Field step = VideoWesterosWrapper.class.getDeclaredField("frameProcessor");
        step.setAccessible(true);
        FrameSyncProcessor preview = (FrameSyncProcessor) step.get(wrapper);
        List<ByteBuffer> copies = new ArrayList<>();
        wrapper.addSink(frame -> {
            // duplicate gives a separate position and limit over the same bytes, and rewind starts
            // at 0, so a later equals compares the whole frame without moving the wrapper's
            // buffer.
            copies.add((ByteBuffer) ((VideoFrame) frame).originalFrame.data.byteBuffer.duplicate().rewind());
            preview.onDraw((VideoFrame) frame, 0);
            SystemClock.sleep(10);
        });
        // For 2 by 2 I420 the Y plane is 4 bytes with stride 2, and the U and V planes are one
        // byte each with stride 1. Laid end to end that gives 1,1,1,1,2,3, six bytes.
        FrameCpuData i420 = new FrameCpuData(Arrays.asList(ByteBuffer.wrap(new byte[]{1, 1, 1, 1}),
                ByteBuffer.wrap(new byte[]{2}), ByteBuffer.wrap(new byte[]{3})),
                Arrays.asList(2, 1, 1), 2, 2, 0, FrameCpuData.CpuDataFormat.CPU_DATA_FORMAT_I420);

        // No faces are given, so the first request after a seek republishes the frame.
        wrapper.renderFrame(new ExternalFilterRequest(
                Collections.singletonList(new ExternalFilterFrameData(1, 2, 2, i420)), 1.5, true, 0));

        // More than one copy means the same frame was published again, and every copy must carry
        // the same six bytes.
        assertTrue(copies.size() > 1);
        for (ByteBuffer copy : copies) {
            assertEquals(ByteBuffer.wrap(new byte[]{1, 1, 1, 1, 2, 3}), copy);
        }
    }
}
