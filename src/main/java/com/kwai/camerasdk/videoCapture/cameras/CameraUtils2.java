package com.kwai.camerasdk.videoCapture.cameras;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.video.VideoFrame;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils2 {

    /**
     * Maps the display rotation constants 0..3 to degrees. Any other value yields 0.
     */
    public static int getDisplayRotation(Context context) {
        int rotation = 0;
        switch (((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation()) {
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
        }

        return rotation;
    }

    public static Size2[] toSortedSizes(List<Camera.Size> sizes, boolean zoomSort) {
        return sortSizes(Size2.fromCameraSizes(sizes), zoomSort);
    }

    /**
     * Sorts the caller's list in place, ascending by area, then copies every entry into a new
     * Size2.
     */
    public static Size2[] sortSizes(List<Size2> sizes, boolean zoomSort) {
        Collections.sort(sizes, new SizeAreaComparator());
        Size2[] sorted = new Size2[sizes.size()];

        for (int i = 0; i < sizes.size(); ++i) {
            sorted[i] = new Size2(((Size2) sizes.get(i)).getWidth(), ((Size2) sizes.get(i)).getHeight());
        }

        return sorted;
    }

    /**
     * Swapped when the sum is an odd multiple of 90. For example, 90+0 is swapped, but 90+270=360
     * is not.
     */
    public static boolean isDimensionSwapped(int cameraRotation, int displayRotation) {
        int swappedDimensions = cameraRotation + displayRotation;
        if (swappedDimensions % 180 != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Crop fractions are relative to the unscaled frame and centered vertically. Example: frame
     * 1440x1080, scale 0.889, crop 1280x720 gives width 1.0, height 0.75, Y 0.125. A nonzero
     * offset shifts X, and a crop width of 0 disables cropping.
     */
    public static void applyCropTransform(VideoFrame frame, float scale, Size2 cropSize, int offset) {
        Transform.TransformBuilder builder = frame.attributes.getTransform().toBuilder();
        if (scale != 1.0F) {
            builder.setScaledWidth((int) ((float) frame.width * scale));
            builder.setScaledHeight((int) ((float) frame.height * scale));
        }

        if (cropSize.getWidth() > 0 && ((Math.abs((float) cropSize.getHeight() * 1.0F / (float) cropSize.getWidth() - (float) frame.height * 1.0F / (float) frame.width) > 1.0E-5F || offset != 0))) {
            builder.setCropWidthFrac((float) cropSize.getWidth() * 1.0F / (float) frame.width / scale);
            builder.setCropHeightFrac((float) cropSize.getHeight() * 1.0F / (float) frame.height / scale);
            builder.setCropXFrac(((frame.width - offset) * scale - cropSize.getWidth()) * 1.0F / (float) frame.width / scale / 2.0F);
            builder.setCropYFrac(((float) frame.height * scale - cropSize.getHeight()) * 1.0F / (float) frame.height / scale / 2.0F);
        }

        frame.attributes.setTransform(builder.build());
    }

    public static class SizeAreaComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareByArea((Size2) o1, (Size2) o2);
        }

        public int compareByArea(Size2 size1, Size2 size2) {
            // Long products avoid int overflow for large sizes, and signum keeps the result within
            // -1..1.
            return Long.signum((long) size1.getWidth() * (long) size1.getHeight() - (long) size2.getWidth() * (long) size2.getHeight());
        }
    }
}
