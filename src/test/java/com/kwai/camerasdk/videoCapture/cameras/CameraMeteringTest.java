/*
 * Checks Camera1MeteringUtils' matrix from preview-view pixels to the metering space, and its area
 * check, on a 720x1280 portrait view showing a 1280x720 landscape preview. Robolectric supplies a
 * working android.graphics.Matrix on the JVM. Each test maps the centre or a view corner and
 * compares it with the expected metering point within half a unit.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1MeteringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tap to focus: a point on the preview view lands on the camera's [-1000, 1000] metering space. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraMeteringTest {

    private static final Size2 VIEW = new Size2(720, 1280);
    private static final Size2 PREVIEW = new Size2(1280, 720);

    private static float[] map(Matrix matrix, float x, float y) {
        // mapPoints transforms the array in place, so each call builds a fresh one.
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    @Test
    public void backCameraTurnedAQuarterMapsViewCornersOntoSensorCorners() {
        Matrix matrix = Camera1MeteringUtils.createMeteringMatrix(false, 0, 90, VIEW, PREVIEW, PREVIEW,
                DisplayLayout.FIX_WIDTH_HEIGHT);

        // The view centre maps to the metering origin.
        float[] center = map(matrix, 360, 640);
        assertEquals(0f, center[0], 0.5f);
        assertEquals(0f, center[1], 0.5f);
        // The sensor's top-left shows at the view's top-right once turned by 90 degrees.
        float[] topRight = map(matrix, 720, 0);
        assertEquals(-1000f, topRight[0], 0.5f);
        assertEquals(-1000f, topRight[1], 0.5f);
    }

    @Test
    public void frontCameraIsMirrored() {
        Matrix matrix = Camera1MeteringUtils.createMeteringMatrix(true, 1, 90, VIEW, PREVIEW, PREVIEW,
                DisplayLayout.FIX_WIDTH_HEIGHT);

        // With the front camera's mirroring, the sensor's top-left shows at the view's
        // bottom-right instead of the top-right.
        float[] bottomRight = map(matrix, 720, 1280);
        assertEquals(-1000f, bottomRight[0], 0.5f);
        assertEquals(-1000f, bottomRight[1], 0.5f);
    }

    @Test
    public void areasOutsideTheMeteringSpaceAreRejected() {
        // A rect inside the range passes, one reaching past 1000 fails, and an empty rect with
        // zero width and height fails too.
        assertTrue(Camera1MeteringUtils.isAreaValid(new Rect(-100, -100, 100, 100)));
        assertFalse(Camera1MeteringUtils.isAreaValid(new Rect(900, 900, 1100, 1100)));
        assertFalse(Camera1MeteringUtils.isAreaValid(new Rect(10, 10, 10, 10)));
    }
}
