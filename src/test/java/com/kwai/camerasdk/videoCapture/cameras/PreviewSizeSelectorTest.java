/*
 * Feeds PreviewSizeSelector four offered sizes, two 4:3 and two 16:9, and checks which one it
 * picks.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import static org.junit.Assert.assertEquals;

import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.utils.Size2;

import org.junit.Test;

/** Choosing the camera preview size from what the camera offers. */
public class PreviewSizeSelectorTest {

    private static final Size2[] OFFERED = {
            new Size2(640, 480), new Size2(960, 720), new Size2(1280, 720), new Size2(1920, 1080)};

    @Test
    public void exactSizeIsTakenWhenOffered() {
        PreviewSizeSelector selector = new PreviewSizeSelector(1280, 720, 1920, 0, true);
        // 1280x720 is offered as is, so it wins over the larger 1920x1080.
        assertEquals(new Size2(1280, 720), selector.selectPreviewSize(OFFERED));
    }

    @Test
    public void aspectRatioFiltersOutOtherShapes() {
        PreviewSizeSelector selector = new PreviewSizeSelector(1000, 750, 1000, 0, false, AspectRatio.kAspectRatio4x3);
        // The 4:3 filter leaves 640x480 and 960x720; 960x720 is the closer of the two to 1000 by
        // 750.
        assertEquals(new Size2(960, 720), selector.selectPreviewSize(OFFERED));
    }
}
