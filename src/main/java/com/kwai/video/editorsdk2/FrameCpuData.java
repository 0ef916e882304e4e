/*
 * An immutable holder for the CPU-side pixels of one frame. videoData and linesize are per-plane
 * lists, kept together with the size, the rotation and a CpuDataFormat that names the layout.
 */
package com.kwai.video.editorsdk2;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * The CPU copy of a decoded video frame: one buffer and line size per plane, its size, rotation
 * and pixel layout.
 */
public class FrameCpuData {

    /**
     * intValue is a fixed numeric code for each layout, separate from the ordinal, so reordering
     * the constants would not change it. Here the codes happen to equal the ordinals 0 to 3.
     */
    public enum CpuDataFormat {
        CPU_DATA_FORMAT_I420(0),
        CPU_DATA_FORMAT_NV12(1),
        CPU_DATA_FORMAT_NV21(2),
        CPU_DATA_FORMAT_RGBA(3);

        public final int intValue;

        CpuDataFormat(int intValue) {
            this.intValue = intValue;
        }
    }

    /**
     * There is one buffer per plane: I420 has three planes, NV12 and NV21 have two, and RGBA has
     * one.
     */
    private final List<ByteBuffer> videoData;
    /**
     * Bytes per row of each plane. A row can be wider than the visible width because of padding;
     * for example, a 1280-wide I420 frame has luma rows of at least 1280 bytes and chroma rows of
     * at least 640.
     */
    private final List<Integer> linesize;
    private final int width;
    private final int height;
    private final int rotation;
    private final CpuDataFormat format;

    public FrameCpuData(List<ByteBuffer> videoData, List<Integer> linesize, int width, int height, int rotation,
                        CpuDataFormat format) {
        this.videoData = videoData;
        this.linesize = linesize;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
    }

    public List<ByteBuffer> getVideoData() {
        return videoData;
    }

    public List<Integer> getLinesize() {
        return linesize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public CpuDataFormat getFormat() {
        return format;
    }
}
