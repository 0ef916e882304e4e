/*
 * Checks that CachedCameraExtend answers each camera id with that camera's own feature list. Its
 * delegate is replaced, through reflection, by one that reports feature 2 for camera 0 and no
 * features for any other camera. Two queries with the same preview size must then return different
 * lists.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import static org.junit.Assert.assertEquals;

import com.kwai.camerasdk.utils.Size2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** Vendor features: each camera gets the features its vendor reports for it, not those of the first one asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CachedCameraExtendTest {

    @Test
    public void anotherCameraGetsItsOwnFeatures() {
        CachedCameraExtend extend = new CachedCameraExtend(RuntimeEnvironment.getApplication());
        // Set after construction so that every query reaches this delegate; the string must match
        // the private field's name.
        ReflectionHelpers.setField(extend, "delegate", new CameraExtend() {
            @Override
            public ArrayList<Integer> getSupportedFeatures(String cameraId, Size2 previewSize) {
                return new ArrayList<>("0".equals(cameraId) ? Arrays.asList(2) : Arrays.<Integer>asList());
            }

            @Override
            public boolean enableFeatures(ArrayList<Integer> features, boolean enable) {
                return false;
            }
        });
        Size2 size = new Size2(1280, 720);

        assertEquals(Arrays.asList(2), extend.getSupportedFeatures("0", size));
        // Only the camera id differs from the first call, so this checks that the answers are kept
        // apart by id.
        assertEquals(Arrays.asList(), extend.getSupportedFeatures("1", size));
    }
}
