/*
 * Carries landmark coordinates as a direct float buffer in native byte order, sized 4*2*410 = 3280
 * bytes (820 floats), with pointCount kept alongside.
 */
package com.kwai.FaceMagic.landmark;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class LandmarkBuffer {

    public FloatBuffer points;
    public int pointCount = 0;

    public LandmarkBuffer() {
        points = ByteBuffer.allocateDirect(4 * 2 * 410)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }
}
