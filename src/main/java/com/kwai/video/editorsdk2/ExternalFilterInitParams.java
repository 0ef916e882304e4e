/*
 * Wraps the EGL context a filter receives in init, so the filter can create its own context that
 * shares resources with it.
 */
package com.kwai.video.editorsdk2;

import javax.microedition.khronos.egl.EGLContext;

/**
 * What an external filter is started with: the player's EGL context, to share.
 */
public class ExternalFilterInitParams {

    private final EGLContext eglContext;

    public ExternalFilterInitParams(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public EGLContext getEglContext() {
        return eglContext;
    }
}
