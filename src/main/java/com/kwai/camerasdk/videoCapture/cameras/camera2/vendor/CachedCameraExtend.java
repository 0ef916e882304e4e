package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.camerasdk.utils.Size2;

import java.util.ArrayList;

/**
 * Caches the last non-null feature list and returns it while later calls ask for the same cameraId
 * and previewSize.
 */
public class CachedCameraExtend implements CameraExtend {

    private ArrayList<Integer> cachedFeatures;
    private String cachedCameraId;
    private Size2 cachedPreviewSize;
    private CameraExtend delegate;

    public CachedCameraExtend(Context context) {
        delegate = createVendorExtend(context);
    }

    @Override
    public ArrayList<Integer> getSupportedFeatures(String cameraId, Size2 previewSize) {
        // The same list instance is handed out for the same camera and size, so changes a caller
        // makes show up on later calls.
        if (cachedFeatures != null && TextUtils.equals(cameraId, cachedCameraId)
                && previewSize != null && previewSize.equals(cachedPreviewSize)) {
            return cachedFeatures;
        }
        if (delegate != null) {
            cachedFeatures = delegate.getSupportedFeatures(cameraId, previewSize);
            cachedCameraId = cameraId;
            cachedPreviewSize = previewSize;
        }
        // Stays null when no vendor delegate exists; enableFeatures is never cached.
        return cachedFeatures;
    }

    @Override
    public boolean enableFeatures(ArrayList<Integer> features, boolean enable) {
        if (delegate != null) {
            return delegate.enableFeatures(features, enable);
        }
        return false;
    }

    /**
     * Only Oppo devices get a delegate; all others get null.
     */
    private CameraExtend createVendorExtend(Context context) {
        if (DeviceCompat.isOppo()) {
            return new OppoCameraExtend(context);
        }
        return null;
    }
}
