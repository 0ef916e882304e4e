/*
 * Camera preview view that applies FaceMagic effects between the camera frame and the screen. The
 * camera callback thread copies each frame into a shared buffer and swaps face-tracking results,
 * each step under its own lock. The GL thread in onDrawFrame takes the newest face data, advances
 * effect time and uploads a pending frame. It then renders the effect into textureId and draws the
 * handler's result texture to the default framebuffer. Drawing waits until a() has created the
 * handler and a first preview frame has arrived.
 */
package com.kwai.FaceMagic.view;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.kwai.FaceMagic.face.FaceFrameBuffer;
import com.kwai.FaceMagic.nativePort.FMEffectConfig;
import com.kwai.FaceMagic.nativePort.FMEffectHandler;
import com.kwai.FaceMagic.sensor.SensorDataProvider;
import com.kwai.FaceMagic.tracker.FaceTracker;

import java.nio.Buffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.b.c_2;
import org.wysaid.b.g;
import org.wysaid.view.CameraGLSurfaceViewWithBuffer;

public class FMCameraView extends CameraGLSurfaceViewWithBuffer {

    protected FMEffectConfig effectConfig;
    protected FMEffectHandler effectHandler;
    protected FaceTracker faceTracker;

    protected g renderer;
    protected c_2 cgeFilter;
    protected int textureId;
    protected long startTime;
    protected long lastFrameTime;

    /**
     * Zero-length arrays serve only as monitors: cameraLock guards the frame copy and
     * hasPendingFrame, faceLock guards the faceFrames swap and faceDataReady.
     */
    protected final int[] cameraLock = new int[0];
    protected final int[] faceLock = new int[0];
    /**
     * Double buffer: slot 1 is written by the tracker on the preview thread, and slot 0 is read by
     * onDrawFrame after a swap.
     */
    protected FaceFrameBuffer[] faceFrames;
    protected boolean hasPendingFrame;
    protected boolean faceDataReady;
    protected boolean previewReady;

    protected SensorDataProvider sensorDataProvider;

    public FMCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        effectConfig = new FMEffectConfig();
        setRenderMode(RENDERMODE_CONTINUOUSLY);

        hasPendingFrame = false;
        faceDataReady = false;
        previewReady = false;

        faceFrames = new FaceFrameBuffer[2];
        faceFrames[0] = new FaceFrameBuffer();
        faceFrames[1] = new FaceFrameBuffer();
    }

    public void setSensorDataProvider(SensorDataProvider provider) {
        sensorDataProvider = provider;
    }

    public FMEffectConfig getEffectConfig() {
        return effectConfig;
    }

    public FMEffectHandler getEffectHandler() {
        return effectHandler;
    }

    public FaceTracker getFaceTracker() {
        return faceTracker;
    }

    public void setFaceTracker(FaceTracker tracker) {
        faceTracker = tracker;
    }

    /**
     * effectHandler is null until a() runs, so calling this earlier throws NullPointerException;
     * resetting both times restarts effect time at 0.
     */
    public void setEffects(long effects) {
        effectHandler.setEffects(effects);
        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
    }

    @Override
    public void a() {
        super.a();

        Camera.Parameters camParam = d().h().getParameters();
        Camera.Size preSize = camParam.getPreviewSize();
        // The preview height is passed first and the width second, so a 1280x720 preview yields
        // arguments (720, 1280).
        effectConfig.resize(preSize.height, preSize.width);

        if (cgeFilter == null) {
            cgeFilter = new c_2();
        }

        // Created only while textureId is 0, so later calls to a() reuse the first texture and its
        // size.
        if (textureId == 0) {
            textureId = org.wysaid.b.b.a(effectConfig.width(), effectConfig.height());
        }

        cgeFilter.a(textureId);

        if (effectHandler == null) {
            effectHandler = FMEffectHandler.create(effectConfig);
        }

        if (z) {
            D.a(-1.0f, 1.0f);
        } else {
            D.a(1.0f, 1.0f);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        renderer = g.a();
        renderer.a(1.0f, 1.0f);

        D.a(-1.0f, 1.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
    }

    /**
     * Created lazily with NV21 and rotation 270; size, position and buffer are refreshed on every
     * call.
     */
    FMEffectHandler.CameraData cameraData;
    public FMEffectHandler.CameraData getCameraData() {
        if (cameraData == null) {
            cameraData = new FMEffectHandler.CameraData();
            cameraData.format = FMEffectHandler.CameraDataFormat.NV21;
            cameraData.rotation = 270;
        }
        cameraData.width = G;
        cameraData.height = H;
        // z true selects BACK, false selects FRONT.
        cameraData.position = z ? FMEffectConfig.CameraPosition.BACK : FMEffectConfig.CameraPosition.FRONT;
        cameraData.yuv = I;
        return cameraData;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn until D and the handler exist and onPreviewFrame has set previewReady.
        if (D == null || effectHandler == null || !previewReady) {
            return;
        }

        // Clearing the flag under faceLock keeps the same face frame from being fed twice; a new
        // one needs another swap.
        if (effectHandler.requireFace() && faceTracker != null && faceDataReady) {
            synchronized (faceLock) {
                effectHandler.updateFace(faceFrames[0]);
                faceDataReady = false;
            }
        }

        // update time stamps.
        long current = System.currentTimeMillis();
        // Passes milliseconds since start and since the last frame, e.g. start 1000, last 1030,
        // now 1050 gives 50 and 20.
        effectHandler.update(current - startTime, current - lastFrameTime);
        lastFrameTime = current;

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);

        cgeFilter.b();
        GLES20.glViewport(0, 0, effectConfig.width(), effectConfig.height());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // A pending frame goes through c(), which takes cameraLock; otherwise textures E and F are
        // rebound to units 0 and 1.
        if (hasPendingFrame) {
            c();
        } else {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, E);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, F);
        }

        D.d();
        // Falls back to 270 degrees when no sensor provider is set.
        float cameraOrientation = sensorDataProvider != null ? sensorDataProvider.getOrientation() : 270.f;
        effectHandler.updateSensorData(cameraOrientation);

        if (effectHandler.requireCameraData()) {
            synchronized (cameraLock) {
                FMEffectHandler.CameraData data = getCameraData();
                ((Buffer) data.yuv).position(0);
                effectHandler.updateCameraData(data);
            }
        }

        effectHandler.render(textureId, -1);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Framebuffer 0 is the default one, so the final draw goes to the view instead of the
        // effect target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(x.a, x.b, x.c, x.d);
        renderer.a(effectHandler.getResultTexture());
    }

    @Override
    protected void c() {
        synchronized (cameraLock) {
            super.c();
        }
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        if (faceTracker != null && effectHandler != null && effectHandler.requireFace()) {
            // Tracking writes the back slot outside the lock; only the swap is locked, so
            // onDrawFrame never sees a half-written result.
            faceTracker.track(frame, G, H, faceFrames[1]);
            synchronized (faceLock) {
                final FaceFrameBuffer tmp = faceFrames[0];
                faceFrames[0] = faceFrames[1];
                faceFrames[1] = tmp;
                faceDataReady = true;
            }
        }

        synchronized (cameraLock) {
            ((Buffer) I).position(0);
            I.put(frame, 0, L);
            hasPendingFrame = true;
        }

        previewReady = true;
        // The array is handed back to the camera only after its bytes are copied, so reuse cannot
        // corrupt the copy.
        camera.addCallbackBuffer(frame);
    }
}
