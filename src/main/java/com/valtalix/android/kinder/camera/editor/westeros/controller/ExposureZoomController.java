/*
 * Shows two vertical sliders over the camera preview, one for zoom and one for exposure
 * compensation, and sends their values to the camera service. The sliders are inflated from a view
 * stub once the first frame has rendered. The service arrives later through a controller event
 * that carries it, and this class then listens for the camera's state changes. Zoom is clamped to
 * 1–4, and currentZoom changes only when the service reports the camera ready. Exposure progress
 * 0–100 maps to an EV offset, with 50 as the midpoint. If a reset has been flagged, reopening the
 * camera from preview restores minimum zoom and mid exposure; otherwise it restores the last
 * values.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosCameraController;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.widget.seekbar.VerticalSeekBar;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;

public class ExposureZoomController extends Controller {
    private ViewStub seekBarStub;
    private VerticalSeekBar zoomSeekBar;
    private VerticalSeekBar exposureSeekBar;
    private ViewGroup seekBarGroup;
    private WesterosCameraController westerosService;

    /**
     * Last zoom actually sent to the camera. Pinch events multiply from this value, and it is not
     * updated when applyZoom finds the service not ready.
     */
    private float currentZoom = 1.0f;
    /**
     * The zoom slider runs from 0 to maxZoom − 1 because slider progress is always zoom minus one.
     */
    private float minZoom = 1.0f;
    private float maxZoom = 4.0f;
    /**
     * Slider position on a 0–100 scale, where 50 means no compensation; it is applied again
     * whenever the camera reopens from preview.
     */
    private float exposureProgress = 50;
    private float maxExposure = 100;
    /**
     * Set by event 524292 and cleared on the next preview-to-opening transition, which then resets
     * zoom and exposure instead of restoring them.
     */
    private boolean needsResetOnOpen;


    public ExposureZoomController(ViewStub seekBarStub) {
        this.seekBarStub = seekBarStub;
    }

    @Override
    public void onFistFrameRenderSuccess() {
        // The seek bars exist only after this inflation, so they are null for any earlier event,
        // which is why every event branch below checks them.
        inflateSeekBars();
    }

    @Override
    public int getEventFlag() {
        return super.getEventFlag()
                | 0x80000
                | 0x20000
                | 0x10000;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {

        switch (event.eventId) {
            // This is the event WesterosController.initWesteros posts with the camera service. The
            // type check ignores any other payload.
            case 65537:
                if (event.args[0] instanceof WesterosCameraController) {
                    bindService((WesterosCameraController) event.args[0]);
                }
                break;
            case 131075:
                if (exposureSeekBar != null) {
                    exposureSeekBar.show();
                    // Cancelling and then scheduling again restarts the auto-hide timer, so each
                    // event keeps the exposure bar up for a full interval.
                    exposureSeekBar.cancelHide();
                    if (exposureSeekBar.isShown()) {
                        exposureSeekBar.scheduleHide();
                    }
                }
                break;
            case 131076:
                if (zoomSeekBar != null) {
                    // No hide is scheduled here, so the zoom bar stays up until event 131078
                    // schedules one.
                    zoomSeekBar.show();
                    zoomSeekBar.cancelHide();
                }
                break;
            case 131077:
                if (zoomSeekBar != null) {
                    // the event carries a scale factor relative to the current zoom
                    float zoom = (float) event.args[0] * currentZoom;
                    zoomSeekBar.show();
                    // Example: a scale of 1.5 at currentZoom 2 requests 3, and the slider then
                    // shows progress 2 out of max 3. A request of 6 is clamped to 4. If the
                    // service is not ready, currentZoom keeps its old value and the slider shows
                    // that value.
                    applyZoom(zoom);
                    zoomSeekBar.setMaxProgress(maxZoom - 1);
                    zoomSeekBar.setProgress(currentZoom - 1);
                }
                break;
            case 131078:
                if (zoomSeekBar != null) {
                    zoomSeekBar.scheduleHide();
                }
                break;
            case 524292:
                needsResetOnOpen = true;
                break;
        }

        return super.onHandleEvent(event);
    }

    /**
     * Keeps the service for later zoom and exposure calls, and subscribes to camera state changes
     * so both settings can be re-applied when the camera reopens.
     */
    private void bindService(WesterosCameraController westeros) {
        westerosService = westeros;
        westerosService.addCameraStateListener(cameraStateListener);
    }

    private void inflateSeekBars() {
        View view = seekBarStub.inflate();
        seekBarGroup = view.findViewById(R.id.vertical_seek_bar_group_after_inflate);
        initZoomSeekBar(view);
        initExposureSeekBar(view);
    }

    private void initZoomSeekBar(View rootView) {
        zoomSeekBar = rootView.findViewById(R.id.zoom_seek_bar);
        zoomSeekBar.setOnSlideChangeListener(new VerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void onSlideStart(VerticalSeekBar verticalSeekBar, float progress) {
                zoomSeekBar.cancelHide();
            }

            @Override
            public void onSlideChanged(VerticalSeekBar verticalSeekBar, float progress) {
                // Slides are applied only while the bar is on screen.
                if (zoomSeekBar.isShown()) {
                    // Progress 0–3 maps to zoom 1–4; for example, progress 1.5 gives zoom 2.5.
                    float zoom = 1 + progress;
                    applyZoom(zoom);
                }
            }

            @Override
            public void onSlideEnd(VerticalSeekBar verticalSeekBar, float progress) {
                if (zoomSeekBar.isShown()) {
                    zoomSeekBar.scheduleHide();
                }
            }
        });
    }

    private void initExposureSeekBar(View rootView) {
        exposureSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.exposure_seek_bar);
        exposureSeekBar.setThumbDrawable(R.drawable.mark_lightness);
        exposureSeekBar.setMaxProgress(maxExposure);
        // Puts the thumb at the midpoint. The applyExposure call below sends EV 0 only if the
        // service is already bound; otherwise it returns without effect.
        setExposureProgress(50);
        applyExposure(exposureProgress);
        exposureSeekBar.setOnSlideChangeListener(new VerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void onSlideStart(VerticalSeekBar verticalSeekBar, float progress) {
                exposureSeekBar.cancelHide();
            }

            @Override
            public void onSlideChanged(VerticalSeekBar verticalSeekBar, float progress) {
                if (exposureSeekBar.isShown()) {
                    applyExposure(progress);
                }
            }

            @Override
            public void onSlideEnd(VerticalSeekBar verticalSeekBar, float progress) {
                if (exposureSeekBar.isShown()) {
                    exposureSeekBar.scheduleHide();
                }
            }
        });
    }


    /**
     * The value is stored even when the bar has not been inflated yet, so the camera-reopen path
     * can still use it.
     */
    private void setExposureProgress(float progress) {
        exposureProgress = progress;
        if (exposureSeekBar != null) {
            exposureSeekBar.setProgress(progress);
        }
    }


    /**
     * Progress outside 0–100 is ignored. exposureProgress is updated only after the value has been
     * sent to a bound service.
     */
    private void applyExposure(float progress) {
        if (westerosService == null) {
            return;
        }

        if (progress >= 0 && progress <= 100) {
            float ev = exposureProgressToEv(progress);
            westerosService.setExposureCompensation(ev);
            exposureProgress = progress;
        }
    }

    /**
     * Piecewise linear with different ranges on each side: 0 gives −0.6, 50 gives 0 and 100 gives
     * 0.7. For example, 25 gives 0.5 × 0.6 − 0.6 = −0.3, and 75 gives 0.5 × 0.7 = 0.35.
     */
    private float exposureProgressToEv(float progress) {
        float result;
        if (progress <= 50) {
            result = ((progress / 50) * 0.6f) - 0.6f;
        } else {
            result = ((progress - 50) / 50) * 0.7f;
        }
        return result;
    }

    private CameraController.CameraStateListener cameraStateListener = new CameraController.CameraStateListener() {
        @Override
        public void onStateChange(CameraController.CameraState oldState, CameraController.CameraState newState) {
            // Only state changes are acted on; open failures are ignored.
            onCameraStateChanged(oldState, newState);
        }

        @Override
        public void onOpenCameraFailed(ErrorCode errorCode, Exception e) {

        }
    };

    private void onCameraStateChanged(CameraController.CameraState oldState, CameraController.CameraState newState) {
        // Only the change from preview to opening re-applies zoom and exposure; every other
        // transition is ignored.
        if (oldState == CameraController.CameraState.PreviewState && newState == CameraController.CameraState.OpeningState) {
            if (needsResetOnOpen) {
                applyZoom(minZoom);
                // Slider positions are set on the main thread, as Android views require. The
                // camera calls around them are made directly in this callback.
                MainThreadUtils.postToMain(() -> {
                    if (zoomSeekBar != null) {
                        // minZoom − 1 is 0, the bottom of the zoom slider.
                        zoomSeekBar.setProgress(minZoom - 1);
                    }
                    if (exposureSeekBar != null) {
                        exposureSeekBar.setProgress(50);
                    }
                });
                needsResetOnOpen = false;
                // Reset to the midpoint so the applyExposure call below sends EV 0.
                exposureProgress = 50;
            } else {
                // Restores the previous zoom. If the service does not report ready at this point,
                // applyZoom sends nothing.
                applyZoom(currentZoom);
            }
            applyExposure(exposureProgress);
        }
    }

    private boolean isServiceReady() {
        return westerosService != null && westerosService.isCameraReady();

    }

    /**
     * Clamps before sending, so 5 becomes 4 and 0.5 becomes 1. When the service is not ready, the
     * clamped value is dropped.
     */
    private void applyZoom(float zoom) {
        if (zoom >= maxZoom) {
            zoom = maxZoom;
        }

        if (zoom <= minZoom) {
            zoom = minZoom;
        }

        if (isServiceReady()) {
            westerosService.setZoom(zoom);
            currentZoom = zoom;
        }
    }



    @Override
    public void onDestroy() {
        // Detaches the anonymous listeners, which hold references to this controller, before the
        // base teardown.
        if (zoomSeekBar != null) {
            zoomSeekBar.setOnSlideChangeListener(null);
        }
        if (exposureSeekBar != null) {
            exposureSeekBar.setOnSlideChangeListener(null);
        }
        super.onDestroy();
    }
}
