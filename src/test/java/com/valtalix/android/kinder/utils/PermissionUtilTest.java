/*
 * Checks PermissionUtil.requestPermissions for CAMERA on a bare FragmentActivity. The returned
 * stream must emit the outcome once. When the permission is not held, the test answers the request
 * that Robolectric recorded by calling onRequestPermissionsResult. When it is already held, no
 * request may be recorded and the answer must still be true.
 */
package com.valtalix.android.kinder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {
    private FragmentActivity activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list of emitted
     * values.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Subscribes, runs any main-looper work so a request can be issued, and returns the last
     * request the shadow recorded. The result is null when nothing was requested.
     */
    private ShadowActivity.PermissionsRequest request() {
        PermissionUtil.requestPermissions(activity, Manifest.permission.CAMERA).subscribe(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void aGrantedRequestEmitsTrue() {
        ShadowActivity.PermissionsRequest request = request();
        // Sends back the recorded requestCode and permissions so the answer matches the pending
        // request. The single result lines up with the single permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void aRefusedRequestEmitsFalse() {
        ShadowActivity.PermissionsRequest request = request();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void aHeldPermissionIsNotAskedAgain() {
        // The grant is made on the application before the request, so the util finds CAMERA
        // already held.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        // No request may be recorded, and the stream must still emit true.
        assertNull(request());
        assertEquals(Collections.singletonList(true), results);
    }
}
