/*
 * Carries the output width, height and layout for a still taken from the preview. The base
 * constructor is package-private, so outside code builds one of the two nested kinds. All fields
 * are final, set once and read through getters.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.models.DisplayLayout;

/** Requests for a still image taken from the preview: its size and how it is laid out. */
public class CaptureRequest {

    private final int width;
    private final int height;
    private final DisplayLayout displayLayout;

    /**
     * Stores the values as given, with no check on the size or for a null layout; callers read
     * them back unchanged.
     */
    CaptureRequest(int width, int height, DisplayLayout displayLayout) {
        this.width = width;
        this.height = height;
        this.displayLayout = displayLayout;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DisplayLayout getDisplayLayout() {
        return displayLayout;
    }

    /** A frame taken from the preview as it shows, without asking the camera for a picture. */
    public static class PreviewCaptureRequest extends CaptureRequest {
        public PreviewCaptureRequest(int width, int height, DisplayLayout displayLayout) {
            super(width, height, displayLayout);
        }
    }

    /** A preview frame taken while the camera also takes a picture for its EXIF and metadata. */
    public static class VideoFrameCaptureRequest extends CaptureRequest {
        private final boolean imageQualityOptimize;

        public VideoFrameCaptureRequest(int width, int height, DisplayLayout displayLayout, boolean imageQualityOptimize) {
            super(width, height, displayLayout);
            // The flag is only stored here; acting on it is up to whatever handles the request.
            this.imageQualityOptimize = imageQualityOptimize;
        }

        public boolean isImageQualityOptimize() {
            return imageQualityOptimize;
        }
    }
}
