// Stand-in for the camera SDK's video frame (not in the first commit): a CPU buffer or a texture with its size, time and attributes.
package com.kwai.camerasdk.video;

import com.kwai.camerasdk.media.MediaFrame;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.models.VideoFrameAttributes;
import com.kwai.camerasdk.videoCapture.FrameBuffer;

public class VideoFrame extends MediaFrame {

    public static final int TYPE_CPU = 0;
    public static final int TYPE_TEXTURE = 1;

    public final int type;
    public final int width;
    public final int height;
    /** Pixel layout of a CPU frame (0 I420, 1 NV12, 2 NV21, 3 RGBA). */
    public final int format;
    public final long timestamp;
    public final FrameBuffer data;
    public final int textureId;
    public final boolean isOesTexture;
    public final VideoFrameAttributes.Builder attributes = VideoFrameAttributes.newBuilder();
    /** The frame this one was made from, if any. */
    public VideoFrame originalFrame;

    private VideoFrame(int type, int width, int height, int format, long timestamp, FrameBuffer data,
                       int textureId, boolean isOesTexture) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.format = format;
        this.timestamp = timestamp;
        this.data = data;
        this.textureId = textureId;
        this.isOesTexture = isOesTexture;
    }

    public static VideoFrame fromCpuFrame(FrameBuffer data, int width, int height, int format, long timestamp) {
        return new VideoFrame(TYPE_CPU, width, height, format, timestamp, data, 0, false);
    }

    public static VideoFrame fromTexture(int textureId, boolean isOesTexture, int width, int height, long timestamp) {
        return new VideoFrame(TYPE_TEXTURE, width, height, 0, timestamp, null, textureId, isOesTexture);
    }

    /** Sets the frame's transform and returns this frame. */
    public VideoFrame withTransform(Transform transform) {
        attributes.setTransform(transform);
        return this;
    }

    public boolean isTexture() {
        return type == TYPE_TEXTURE;
    }

    @Override
    public int mediaType() {
        return kMediaDataTypeVideo;
    }
}
