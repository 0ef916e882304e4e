/*
 * Wraps the runtime permission flow of one activity. checkPermissions either reports at once or
 * opens the system dialog. The activity passes the dialog's answer back to
 * onRequestPermissionsResult, and both paths end in the same PermissionListener calls.
 * Camera-state and microphone reports from the page then tell the listener whether to point the
 * user to the settings.
 */
package com.valtalix.android.kinder.camera.helper.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.kwai.camerasdk.videoCapture.CameraController;

/**
 * Asks the camera page's permissions (camera, microphone, storage) through the system dialog and
 * reports the outcome to one listener. The page hands its permission results to
 * onRequestPermissionsResult.
 */
public class CameraPermissionHelper {

    /**
     * Marks this helper's request; results that carry any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x4350;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity activity;
    private PermissionListener permissionListener;

    public CameraPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /** Reports granted at once when all are granted; otherwise asks for them when request is true. */
    public void checkPermissions(boolean request) {
        if (PermissionHelper.INSTANCE.arePermissionsGranted(activity, PERMISSIONS)) {
            if (permissionListener != null) {
                // Both the camera grant and the overall grant are reported, camera first, in the
                // same order as the dialog path.
                permissionListener.onCameraPermissionGranted();
                permissionListener.onPermissionsGranted();
            }
        } else if (request) {
            try {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
            } catch (RuntimeException e) {
                if (permissionListener != null) {
                    permissionListener.onPermissionRequestFailed();
                }
            }
        } else if (permissionListener != null) {
            permissionListener.onPermissionsDenied();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionListener == null) {
            return;
        }
        // Starts false for an empty result, which the system gives when the request is cancelled,
        // so a cancelled dialog counts as denied. For example, with the camera granted and the
        // microphone denied, onCameraPermissionGranted fires during the loop and
        // onPermissionsDenied fires after it.
        boolean allGranted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted && Manifest.permission.CAMERA.equals(permissions[i])) {
                permissionListener.onCameraPermissionGranted();
            }
            allGranted &= granted;
        }
        if (allGranted) {
            permissionListener.onPermissionsGranted();
        } else {
            permissionListener.onPermissionsDenied();
        }
    }

    /** Opens the app's permission settings, for permissions the user has blocked. */
    public void showCameraMicDenied() {
        PermissionHelper.INSTANCE.openPermissionSettings(activity);
    }

    /** A camera that reached its preview needs no permission notice. */
    public void onCameraStateChanged(CameraController.CameraState state) {
        // Only the preview state reports, always with false. Other states send nothing.
        if (state == CameraController.CameraState.PreviewState && permissionListener != null) {
            permissionListener.onCameraReady(false);
        }
    }

    /** The camera runs but the microphone could not open: the page sends the user to the settings. */
    public void onPermissionsReady() {
        if (permissionListener != null) {
            // Passes true when any of the three permissions is still missing. For example, camera
            // and storage granted but the microphone denied gives true.
            permissionListener.onCameraReady(!PermissionHelper.INSTANCE.arePermissionsGranted(activity, PERMISSIONS));
        }
    }

    public interface PermissionListener {
        void onCameraPermissionGranted();

        void onPermissionsGranted();

        void onPermissionsDenied();

        void onPermissionRequestFailed();

        /** True when a permission is still blocked and the page shows the way to the settings. */
        void onCameraReady(boolean ready);
    }
}
