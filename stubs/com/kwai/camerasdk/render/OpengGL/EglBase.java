// Stand-in for the camera SDK's EGL wrapper (not in the first commit; renderers are not rebuilt): no EGL behind it.
package com.kwai.camerasdk.render.OpengGL;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public abstract class EglBase {

    /** The shared EGL context a new EglBase joins. */
    public interface Context {
    }

    public static final int[] CONFIG = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, 4, 0x3038};
    public static final int[] RECORDABLE_CONFIG = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, 4, 0x3142, 1, 0x3038};

    /** Creates an EglBase that shares {@code sharedContext} (null for none). */
    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase14(sharedContext);
    }

    public void createSurface(Surface surface) {
    }

    public void createSurface(SurfaceTexture surfaceTexture) {
    }

    public void createDummySurface() {
    }

    public void releaseSurface() {
    }

    public void makeCurrent() {
    }

    public void detachCurrent() {
    }

    public void swapBuffers() {
    }

    public void release() {
    }
}
