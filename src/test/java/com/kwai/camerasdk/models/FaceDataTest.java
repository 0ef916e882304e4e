/*
 * Round-trips the camera models through their byte form: each test builds a message with builders,
 * serialises it with toByteArray, parses it back with parseFrom and checks that nested values,
 * enums and field presence come out unchanged. Face data covers nesting three levels deep; frame
 * attributes cover a nested message, an enum and a boolean.
 */
package com.kwai.camerasdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Face data passed between the camera engine and the app survives the wire format. */
public class FaceDataTest {

    @Test
    public void faceWithRectsAndLandmarksRoundTrips() throws Exception {
        FaceData face = FaceData.newBuilder()
                .setRect(Rect.newBuilder().setLeft(0.1f).setTop(0.2f).setRight(0.6f).setBottom(0.7f).build())
                .setLandmark(FaceLandmark.newBuilder()
                        .addPoints(Point.newBuilder().setX(0.3f).setY(0.4f).build())
                        .addPointsOther(Point3D.newBuilder().setZ(1.5f).build())
                        .build())
                .build();

        FaceData parsed = FaceData.parseFrom(face.toByteArray());

        // Whole-message equality catches any lost field; the single checks below show a nested
        // value at each depth.
        assertEquals(face, parsed);
        // A zero tolerance demands the exact float, since parsing returns the same bits that were
        // written.
        assertEquals(0.6f, parsed.getRect().getRight(), 0f);
        assertEquals(0.4f, parsed.getLandmark().getPoints(0).getY(), 0f);
        assertEquals(1.5f, parsed.getLandmark().getPointsOther(0).getZ(), 0f);
        // Presence survives: the set rect reports present, and the never-set original rect stays
        // absent rather than turning into an empty one.
        assertTrue(parsed.hasRect());
        assertFalse(parsed.hasOriginalRect());
    }

    @Test
    public void frameAttributesKeepTheirMetadataAndEnums() throws Exception {
        VideoFrameAttributes attributes = VideoFrameAttributes.newBuilder()
                .setMetadata(MetaData.newBuilder().setIsoGain(3f).setTimeStampMs(42L).build())
                .setColorSpace(ColorSpace.kBt601FullRange)
                .setFromFrontCamera(true)
                .build();

        VideoFrameAttributes parsed = VideoFrameAttributes.parseFrom(attributes.toByteArray());

        // Only the metadata's timestamp is checked; the ISO gain set above is written but not
        // asserted.
        assertEquals(42L, parsed.getMetadata().getTimeStampMs());
        assertEquals(ColorSpace.kBt601FullRange, parsed.getColorSpace());
        assertTrue(parsed.getFromFrontCamera());
    }
}
