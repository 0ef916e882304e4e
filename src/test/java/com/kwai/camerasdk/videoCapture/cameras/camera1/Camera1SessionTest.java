/*
 * Checks the first-camera-API session when the camera rejects takePicture. A Robolectric shadow
 * makes every takePicture call throw, and the test expects the session to mark the next preview
 * frame it delivers as captured. The session is built through CameraSessionFactory with a listener
 * that ignores all events and a frame sink that collects frames into a list. The camera object is
 * then read from the session's private field so that its shadow can feed in a preview frame.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.ExifInterface;

import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraOptions;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.CameraSessionFactory;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Taking a picture with the first camera API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = Camera1SessionTest.RejectingCamera.class)
public class Camera1SessionTest {

    /** A camera that refuses to take pictures, as Android's does while its preview is not running. */
    @Implements(Camera.class)
    public static class RejectingCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            throw new RuntimeException("takePicture failed");
        }
    }

    @Test
    public void aPictureTheCameraFailsToTakeIsTakenFromTheNextPreviewFrame() {
        // Registers camera 0 with the shadow, so the session finds a camera with that id to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        List<VideoFrame> frames = new ArrayList<>();
        // The resolution request asks for 480 by 640. The sink lambda appends each delivered
        // frame, so frames.get(0) is the first frame the session hands on.
        CameraSession session = CameraSessionFactory.create(CameraApiVersion.kAndroidCamera1, null,
                RuntimeEnvironment.getApplication(), new CameraSession.CameraSessionListener() {
                    public void onOpenCameraRequested(long requestTime) {}
                    public void onStarted(CameraSession session) {}
                    public void onFirstFrameReceived(long requestTime, long receivedTime) {}
                    public void onPreviewRestarted() {}
                    public void onFailure(CameraSession.FailureType failureType, ErrorCode errorCode, Exception e) {}
                }, (s, frame) -> frames.add(frame), new ResolutionRequest(new Size2(480, 640), 0, true), new CameraOptions());

        // The shadow's exception is raised inside this call. If the session let it through, the
        // test would end here with that exception.
        session.takePicture(new CameraController.CaptureCallback() {
            public void onExifReady(ExifInterface exif) {}
            public void onMetadataReady(CameraController.CaptureMetadata metadata) {}
        }, false);
        Camera camera = ReflectionHelpers.getField(session, "camera");
        // Delivers one 16-byte preview frame through the callback the session registered on the
        // camera; this is the first frame after the failed capture.
        shadowOf(camera).invokePreviewCallback(new byte[16]);

        // Fails with an index error if no frame reached the sink at all.
        assertTrue(frames.get(0).attributes.getIsCaptured());
    }
}
