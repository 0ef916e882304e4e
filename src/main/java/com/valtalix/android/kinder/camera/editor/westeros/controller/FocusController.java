/*
 * Turns touch gestures on the camera preview into camera actions: raw touches become normalized
 * points for the camera handler, taps become tap-focus and metering requests, horizontal swipes
 * cycle through the MV list, and pinch zooms become posted events. The camera handler only arrives
 * through event 65537 in onHandleEvent; until then touches and taps are dropped. The focus view
 * and slide panel are inflated lazily from a ViewStub once the first frame renders, and this class
 * registers itself as that view's listener. Each tap first asks, via getRetEvent(131073), whether
 * focus is locked; when it is, it posts 131074 instead of focusing.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.video.westeros.models.Point;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.material_model.MvDataManager;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosCameraController;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.FocusMeteringView;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusController extends Controller implements FocusMeteringView.FocusMeteringListener {
    private Activity activity;
    /**
     * Set only from the payload of event 65537; while null, dispatchTouch and onClick do nothing.
     */
    private WesterosCameraController focusHandler;

    /**
     * Null until inflateFocusView runs, which is why onDestroy and onHorizontalScroll check it
     * before use.
     */
    private MvSlidePanelView mvSlidePanel;
    private FocusMeteringView focusMeteringView;
    private int currentIndex;
    private int defaultIndex;
    private ViewGroup container;
    private ViewStub focusViewStub;

    public FocusController(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.focusViewStub = (ViewStub) root.findViewById(R.id.focus_metering_view_stub);
        this.currentIndex = defaultIndex;
        this.container = root;
    }

    @Override
    public void onFistFrameRenderSuccess() {
        // Inflation waits for the first rendered frame, so the focus view and slide panel are null
        // before this callback.
        inflateFocusView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvSlidePanel != null) {
            mvSlidePanel.unregister();
        }
    }

    /**
     * The null check makes this run once, because a ViewStub can be inflated only a single time.
     */
    private void inflateFocusView() {
        if (focusMeteringView == null) {
            Log.d("wilmaliu", "   inflateView  ~~~");
            View focusView = focusViewStub.inflate();
            focusMeteringView = (FocusMeteringView) focusView.findViewById(R.id.focus_metering_view);
            mvSlidePanel = (MvSlidePanelView) focusView.findViewById(R.id.mv_slide_panel);
            focusMeteringView.addListener(this);
        }
    }

    public void showFocusViews() {
        ViewUtils.showAll(new View[]{focusMeteringView, mvSlidePanel});
    }

    public void hideFocusViews() {
        ViewUtils.hideAll(new View[]{focusMeteringView, mvSlidePanel});
    }

    @Override
    public int getEventFlag() {
        return super.getEventFlag() | 0x80000 | 0x20000 | 0x800000 | 0x10000;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            case 65537:
                // The instanceof check ignores any other payload under this id, leaving the
                // current handler in place.
                if (event.args[0] instanceof WesterosCameraController) {
                    setFocusHandler((WesterosCameraController) event.args[0]);
                }
                break;
            default:
                break;
        }
        // Every event, handled or not, is still passed to the superclass.
        return super.onHandleEvent(event);
    }

    private void setFocusHandler(WesterosCameraController focusController) {
        this.focusHandler = focusController;
    }

    /**
     * Each pointer is mapped to a fraction of the given size: X is divided by w, and Y is shifted
     * by result[0], divided by h and clamped into 0..1. With a 1080x1920 screen, a touch at (540,
     * 960) gives (0.5, 0.5), and a touch at y = 2000 clamps Y to 1.0.
     */
    private List<Point> toFocusPoints(MotionEvent event, int[] result, int w, int h) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount(); i++) {
            float pointX = event.getX(i) / w;
            float pointY = Math.min(Math.max(0.0F, (event.getY(i) - result[0]) / h), 1.0F);
            points.add(Point.newBuilder().setX(pointX).setY(pointY).build());
        }
        return points;
    }

    /**
     * Works on a copy of the MV list and finds the panel's current entry in it. Nothing happens
     * when the list is empty or the entry isn't found. With 5 entries, going forward from index 4
     * picks (5 + 5) % 5 = 0, and going back from index 0 picks (-1 + 5) % 5 = 4.
     */
    private void switchMv(boolean forward) {
        List<MVEntity> mvEntityList = MvDataManager.Companion.getInstance().getCopyMvEntities();
        if (CollectionUtils.isEmpty(mvEntityList)) {
            return;
        }
        int currentMvIndex = MvDataManager.Companion.getInstance().indexOfMvEntity(mvSlidePanel.getSlideCurrentMvEntity());
        int size = mvEntityList.size();
        if (currentMvIndex >= 0 && currentMvIndex < size) {
            int targetMvIndex = forward ? currentMvIndex + 1 : currentMvIndex - 1;
            // wrap around at both ends of the list
            MVEntity targetMvEntity = mvEntityList.get((targetMvIndex + size) % size);
            if (targetMvEntity != null) {
                // The chosen entry is both applied to the editor operator and stored as the last
                // selected MV id, so the choice survives beyond this screen.
                OperatorManager.getInstance().getOperator(activity).applyMv(targetMvEntity);
                SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setLastSelectedMVId(false, targetMvEntity.getId());
                Log.i("CFocusViewContrl", "MV_STATUS ==> saveLastSelectedMVId: lastSelectedMV: " + targetMvEntity.getName() + " " + targetMvEntity.getId());
            }
        }
    }

    private void dispatchTouch(MotionEvent event) {
        int[] result = new int[2];
        if (focusHandler != null) {
            // The points are normalized against the full screen size, which matches the Y clamp in
            // toFocusPoints.
            focusHandler.handleTouch(event, toFocusPoints(event, result, KwaiApp.getScreenWidth(), KwaiApp.getScreenHeight()));
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        dispatchTouch(event);
    }

    @Override
    public void onHorizontalScroll(boolean isDownToLeft) {
        if (mvSlidePanel != null) {
            // When isDownToLeft is true the swipe advances to the next MV; otherwise it goes back
            // one.
            switchMv(isDownToLeft);
        }
    }

    @Override
    public void onClick(Rect[] areas, int screenX, int screenY) {
        if (!consumeFocusLockEvent() && focusHandler != null) {
            // The focus animation starts even when the camera isn't ready yet; the metering
            // request that follows needs a ready camera.
            focusMeteringView.startFocusAnimation();
            boolean logger = focusHandler.isCameraReady();

            if (logger) {
                focusHandler.setTapFocusMode();
                int[] previewSizes = new int[2];
                previewSizes[0] = ScreenUtils.getScreenWidth();
                previewSizes[1] = ScreenUtils.getScreenHeight();
                // The tap areas get a single weight of 1000 and are measured against the screen
                // size. Event 131075 is posted only after the regions have been sent.
                focusHandler.setMeteringRegions(areas, new int[]{1000}, previewSizes[0], previewSizes[1], DisplayLayout.FIX_WIDTH_HEIGHT);
                postEvent(131075);
            }

        }
    }

    @Override
    public void onDoubleClick(int screenX, int screenY) {

    }

    @Override
    public void onZoomStart() {
        postEvent(131076);
    }

    @Override
    public void onZoomProcess(float factor) {
        // The zoom factor travels with the event, so listeners receive the live scale during the
        // pinch.
        postEvent(131077, factor);
    }

    @Override
    public void onZoomEnd() {
        postEvent(131078);
    }

    private boolean consumeFocusLockEvent() {
        Object retEvent = getRetEvent(131073);
        // A missing or non-Boolean reply counts as not locked, so the tap goes on to focus.
        boolean focusLocking = retEvent instanceof Boolean ? (boolean) retEvent : false;
        if (focusLocking) {
            postEvent(131074);
            return true;
        }
        return false;
    }
}
