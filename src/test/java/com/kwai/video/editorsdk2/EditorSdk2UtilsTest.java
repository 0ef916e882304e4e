/*
 * Checks EditorSdk2Utils.getSupportedExportSize against one registered AVC encoder. The encoder's
 * capabilities come from a 1920 by 1920 format at High profile, level 5.1. A 3840 by 2160 request
 * must come back as 1920 by 1080.
 */
package com.kwai.video.editorsdk2;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The export size: a video wider than the encoder takes is scaled down to the encoder's widest size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditorSdk2UtilsTest {

    @Test
    public void aVideoWiderThanTheEncoderIsScaledDownToItsMaximumWidth() {
        // The 1920 by 1920 format is what MediaCodecInfoBuilder turns into the encoder's size
        // limits.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1920, 1920);
        MediaCodecInfo.CodecProfileLevel level51 = new MediaCodecInfo.CodecProfileLevel();
        level51.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level51.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        MediaCodecInfo encoder = MediaCodecInfoBuilder.newBuilder()
                .setName("test.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level51})
                        .setIsEncoder(true)
                        .build())
                .build();
        // Adds the encoder to Robolectric's codec list, where the export-size lookup can find it.
        ShadowMediaCodecList.addCodec(encoder);

        // 3840 is twice the 1920 limit, so both sides are halved: 3840 by 2160 becomes 1920 by
        // 1080, which keeps the 16:9 shape.
        assertEquals(new Size(1920, 1080), EditorSdk2Utils.getSupportedExportSize(3840, 2160));
    }
}
