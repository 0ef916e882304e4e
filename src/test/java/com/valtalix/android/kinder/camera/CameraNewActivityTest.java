/*
 * Robolectric tests of the camera screen, each built with an ActivityController and ended with
 * pause, stop and destroy. Every test but the first-run one grants the four permissions before
 * setup. The tests wait for the focus metering view after the first frame, read the permission
 * request from the first-run dialog, and count camera fragments after a recreate. The last one
 * sets two beauty levels through the activity's operator and reads them back from the engine
 * feature's saved state.
 */
package com.valtalix.android.kinder.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.operator.EditorOperator;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.protocol.nano.BeautyParams;
import com.valtalix.android.kinder.camera.editor.westeros.feature.AdjustFeature;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;
import com.valtalix.android.kinder.publish.fragment.CameraFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraNewActivityTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void cameraScreenOpensTheCameraAndItsPanels() throws Exception {
        // Granting all four permissions before setup puts the screen on its granted path; the
        // first-run test leaves them ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing, which gives the screen one camera to open.
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<CameraNewActivity> controller = Robolectric.buildActivity(CameraNewActivity.class).setup();
        CameraNewActivity activity = controller.get();
        // The focus and MV panel come up once the camera's first frame has rendered.
        for (int i = 0; i < 20 && activity.findViewById(R.id.focus_metering_view) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(activity.findViewById(R.id.focus_metering_view));
        controller.pause().stop().destroy();
    }

    @Test
    public void firstRunAsksForTheCameraPermission() {
        // The preference store is a process-wide singleton, so the shown flag must be reset before
        // setup for this run to count as a first run.
        SharedPreferencesDataRepos.getInstance(RuntimeEnvironment.getApplication()).setPermissionDialogShowStatus(false);
        ActivityController<CameraNewActivity> controller = Robolectric.buildActivity(CameraNewActivity.class).setup();
        // Idling runs the posted work that shows the dialog, so getLatestDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        // A first run explains the permissions in a dialog, and its camera row asks for the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_permission_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test only requires CAMERA to be among the requested permissions; the same request
        // may ask for others.
        assertTrue(Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        controller.pause().stop().destroy();
    }

    @Test
    public void recreatedCameraScreenKeepsOneCameraFragment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CameraNewActivity> controller = Robolectric.buildActivity(CameraNewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate builds a new activity from saved state, and the fragment manager brings saved
        // fragments back with it; exactly one CameraFragment must remain afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        long cameras = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CameraFragment).count();
        assertEquals(1, cameras);
        controller.pause().stop().destroy();
    }

    @Test
    public void nasolabialAndEyeBagLevelsAreSavedApart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CameraNewActivity> controller = Robolectric.buildActivity(CameraNewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The beauty panel's sliders reach the engine through the activity's operator.
        EditorOperator operator = OperatorManager.getInstance().getOperator(controller.get());
        operator.applyBeautifyMode(BeautifyEntity.BeautifyMode.REMOVE_NASOLABIAL_FOLDS, 0.3f);
        operator.applyBeautifyMode(BeautifyEntity.BeautifyMode.REMOVE_POUCH, 0.6f);

        // Reflection reads the operator's "controller" field and then that object's
        // "beautifyController", typed here as AdjustFeature.
        AdjustFeature adjust = ReflectionHelpers.getField(ReflectionHelpers.getField(operator, "controller"), "beautifyController");
        BeautyParams saved = adjust.getState().getFaceMagicConfig().videoParams;
        // The nasolabial level is read from sharpness and the pouch level from warmth; the zero
        // delta demands exactly the floats that were passed in.
        assertEquals(0.3f, saved.sharpness, 0f);
        assertEquals(0.6f, saved.warmth, 0f);
        controller.pause().stop().destroy();
    }
}
