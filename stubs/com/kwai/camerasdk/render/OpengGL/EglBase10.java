// Stand-in for the camera SDK's EGL 1.0 wrapper (not in the first commit; renderers are not rebuilt): wraps an existing context.
package com.kwai.camerasdk.render.OpengGL;

public class EglBase10 {

    /** A shared context taken from an existing javax.microedition EGL context. */
    public static class Context implements EglBase.Context {
        public Context(javax.microedition.khronos.egl.EGLContext eglContext) {
        }
    }
}
