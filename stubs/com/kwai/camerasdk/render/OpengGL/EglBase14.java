// Stand-in for the camera SDK's EGL 1.4 wrapper (not in the first commit; renderers are not rebuilt): takes presentation times, no EGL behind it.
package com.kwai.camerasdk.render.OpengGL;

public class EglBase14 extends EglBase {

    EglBase14(EglBase.Context sharedContext) {
    }

    /** Swaps with a presentation time in nanoseconds. */
    public void swapBuffers(long timeStampNs) {
        swapBuffers();
    }
}
