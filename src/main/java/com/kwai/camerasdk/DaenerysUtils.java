/*
 * Turns a CPU-side video frame into an Android Bitmap and maps an SDK error number to its enum
 * name. RGBA pixels are copied straight in, while NV21 goes through a full-quality JPEG round
 * trip.
 */
package com.kwai.camerasdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.video.VideoFrame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Conversions for the camera SDK's results: frames to bitmaps and error codes to text.
 */
public class DaenerysUtils {

    /**
     * These are the only frame format numbers toBitmap accepts; any other value makes it return
     * null.
     */
    private static final int FORMAT_NV21 = 2;
    private static final int FORMAT_RGBA = 3;

    /**
     * The bitmap of a CPU frame in RGBA or NV21; null for a texture frame or another layout.
     */
    public static Bitmap toBitmap(VideoFrame frame) {
        if (frame == null || frame.isTexture() || frame.data == null) {
            return null;
        }
        // duplicate() gives this method its own position and limit, so the rewind and reads here
        // leave the frame's buffer position untouched.
        ByteBuffer pixels = frame.data.getByteBuffer().duplicate();
        pixels.rewind();
        if (frame.format == FORMAT_RGBA) {
            Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer reads from the buffer's position, hence the rewind. The buffer
            // must hold width*height*4 bytes, e.g. 1280*720*4 = 3,686,400.
            bitmap.copyPixelsFromBuffer(pixels);
            return bitmap;
        }
        if (frame.format == FORMAT_NV21) {
            byte[] nv21 = new byte[pixels.remaining()];
            pixels.get(nv21);
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, frame.width, frame.height, null);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // YuvImage offers no direct bitmap path, so the frame is compressed to JPEG at quality
            // 100 and decoded back.
            image.compressToJpeg(new Rect(0, 0, frame.width, frame.height), 100, jpeg);
            byte[] bytes = jpeg.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /** The name of the SDK error with this code, or "Unknown error <code>". */
    public static String getErrorMessage(int errorCode) {
        ErrorCode code = ErrorCode.forNumber(errorCode);
        return code != null ? code.name() : "Unknown error " + errorCode;
    }
}
