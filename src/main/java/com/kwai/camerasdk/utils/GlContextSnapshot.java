/*
 * Records which EGL display, context and draw/read surfaces are current on the calling thread, and
 * later makes that same combination current again. save fills the four fields from EGL queries.
 * restore rebinds them and then clears all four, so each save is meant to pair with one restore.
 */
package com.kwai.camerasdk.utils;

import android.support.annotation.Keep;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 *
 * Encoding current EGL GL Context
 *
 * eglGetCurrentContext
 * eglGetCurrentDisplay
 * eglGetCurrentSurface
 */
@Keep
public class GlContextSnapshot {

    private EGL10 egl;
    private EGLContext currentContext;
    private EGLSurface currentDrawSurface;
    private EGLSurface currentReadSurface;
    private EGLDisplay currentDisplay;

    private GlContextSnapshot() {
        egl = (EGL10) EGLContext.getEGL();
    }

    private void save() {
        this.currentContext = egl.eglGetCurrentContext();
        this.currentReadSurface = egl.eglGetCurrentSurface(EGL10.EGL_READ);
        this.currentDrawSurface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
        this.currentDisplay = egl.eglGetCurrentDisplay();
    }

    private void restore() {
        // With no display saved there is nothing to rebind, so only the fields are cleared.
        if(currentDisplay == null){
            currentDisplay = null;
            currentContext = null;
            currentDrawSurface = null;
            currentReadSurface = null;
            return;
        }

        // If the context or either surface is missing, no partial combination is applied; instead
        // the display is left with no surface and no context bound.
        if (currentContext != null && currentReadSurface != null && currentDrawSurface != null) {
            egl.eglMakeCurrent(currentDisplay, currentDrawSurface, currentReadSurface, currentContext);
        } else {
            egl.eglMakeCurrent(currentDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }
        currentDisplay = null;
        currentContext = null;
        currentDrawSurface = null;
        currentReadSurface = null;
    }
}
