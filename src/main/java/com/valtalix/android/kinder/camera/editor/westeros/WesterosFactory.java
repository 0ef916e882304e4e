/*
 * Builds the WesterosService2 implementation that the config's Westeros type selects, and passes
 * the same context, renderer, config, previous adjust state and EGL context to either constructor.
 * The VideoSurfaceView overload only narrows the renderer to the CameraRenderer overload, and that
 * overload holds the switch.
 */
package com.valtalix.android.kinder.camera.editor.westeros;

import android.content.Context;

import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.render.CameraRenderer;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;

public class WesterosFactory {

    public static WesterosService2 create(Context context, WesterosConfig config,
            FaceMagicAdjustInfo lastState, EglBase.Context eglContext, VideoSurfaceView surfaceRenderer) {

        // The cast makes the call resolve to the CameraRenderer overload; without it, this overload would
        // match again and recurse.
        return create(context, config, lastState, eglContext, (CameraRenderer) surfaceRenderer);

    }

    public static WesterosService2 create(Context context, WesterosConfig config,
            FaceMagicAdjustInfo lastState, EglBase.Context eglContext, CameraRenderer surfaceRenderer) {

        // Starts as null, so a type that matches neither case returns null to the caller.
        // EditWesteros yields a WesterosStatesBinder and CameraWesteros yields a
        // WesterosCameraController.
        WesterosService2 service = null;
        switch (config.getWesterosType()) {
            case EditWesteros:
                service = new WesterosStatesBinder(context, surfaceRenderer, config, lastState, eglContext);
                break;

            case CameraWesteros:
                service = new WesterosCameraController(context, surfaceRenderer, config, lastState, eglContext);

        }

        return service;
    }
}
