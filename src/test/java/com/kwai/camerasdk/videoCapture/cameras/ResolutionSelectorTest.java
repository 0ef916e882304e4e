/*
 * Checks ResolutionSelector's preview, scale, crop and picture choices for a 720x1280 request
 * against landscape previews and pictures.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import static org.junit.Assert.assertEquals;

import com.kwai.camerasdk.utils.Size2;

import org.junit.Test;

/** Sizing a camera session: a portrait request on a sideways sensor, cropped, with a matching picture. */
public class ResolutionSelectorTest {

    @Test
    public void portraitRequestIsSwappedCroppedAndGetsAPictureOfTheSameShape() {
        ResolutionRequest request = new ResolutionRequest(new Size2(720, 1280), 0, true);
        Size2[] previews = {new Size2(640, 480), new Size2(1440, 1080), new Size2(1920, 1080)};
        Size2[] pictures = {new Size2(4000, 3000), new Size2(3840, 2160), new Size2(1920, 1080)};

        ResolutionSelector selector = new ResolutionSelector(request, true, previews, pictures);

        // Swapped to 1280x720 the request is 16:9, and 1920x1080 is the 16:9 preview that covers
        // it.
        assertEquals(new Size2(1920, 1080), selector.getPreviewSize());
        // 0.6667 scales 1920x1080 down to exactly 1280x720, which is why the crop below equals the
        // swapped request.
        assertEquals(1280f / 1920f, selector.getPreviewScaleRatio(), 1e-4);
        assertEquals(new Size2(1280, 720), selector.getPreviewCropSize());
        // The picture follows the preview's 16:9 shape, so 3840x2160 is chosen over the larger 4:3
        // 4000x3000 and needs no crop.
        assertEquals(new Size2(3840, 2160), selector.getPictureSize());
        assertEquals(new Size2(3840, 2160), selector.getPictureCropSize());
    }
}
