package com.valtalix.android.kinder.camera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;

import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.business.album.PhotoPreviewActivity;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.event.CapturePictureEvent;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.HardwareEncodeTestService;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainCameraActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void cameraOpensItsSessionAndAShotOpensThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The model resource, as if downloaded earlier.
        File model = new File(StoragePaths.modelDir(), "stdface");
        model.mkdirs();
        new File(model, "model.bin").createNewFile();

        MainCameraActivity activity = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        WesterosService westeros = Targaryen.getService(activity, ActivityLifeCycleService.class)
                .getBindActivityLifeCycleService(activity, WesterosService.class);
        for (int i = 0; i < 20 && westeros.getCameraService().getState() != CameraController.CameraState.PreviewState; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(CameraController.CameraState.PreviewState, westeros.getCameraService().getState());
        // The device encoder check starts beside the camera.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                service -> HardwareEncodeTestService.class.getName().equals(service.getComponent().getClassName())));

        // The stand-in recorder delivers no frame, so the shot is posted as the capture callback
        // posts it; the taken picture opens in the preview.
        String picture = StoragePaths.newPicturePath();
        EventBus.getDefault().post(new CapturePictureEvent(0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888),
                false, 0, 3, picture));
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }
}
