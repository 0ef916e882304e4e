/*
 * Extends the base Westeros service by attaching a recorder states listener to daenerys once the
 * base setup has finished. The listener's callbacks do nothing, and its two start callbacks return
 * false.
 */
package com.valtalix.android.kinder.camera.editor.westeros;

import android.content.Context;

import com.kwai.camerasdk.mediarecorder.RecordingCameraController;
import com.kwai.camerasdk.models.CaptureImageStats;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.render.CameraRenderer;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;

public class WesterosStatesBinder extends WesterosService2 {

    WesterosStatesBinder(Context context,
                         CameraRenderer previewView,
                         WesterosConfig config,
                         FaceMagicAdjustInfo adjustInfo,
                         EglBase.Context eglContext) {

        super(context, previewView, config, adjustInfo, eglContext);

        // Must stay after super. The statesListener field is initialized right after super returns
        // and before this line, and daenerys exists only once the base setup is done.
        initialize();
    }


    private RecordingCameraController statesListener = new RecordingCameraController() {
        @Override
        public boolean onStartRecordingVideo() {
            return false;
        }

        @Override
        public void onStopRecordingVideo() {

        }

        @Override
        public boolean onStartCapturePreview() {
            return false;
        }

        @Override
        public void onStopCapturePreview() {

        }

        @Override
        public void updateCaptureImageStats(CaptureImageStats captureImageStats) {

        }
    };


    /**
     * Private, so it does not override the base class's private initialize; the two run
     * separately, the base one first.
     */
    private void initialize() {
        daenerys.getRecorderControl().setStatesListener(statesListener);
    }


}
