/*
 * Rotates registered views to 0 or 90 degrees as the shared orientation code changes, and sends a
 * trigger to the activity's effect controller whenever the applied rotation changes. Orientation
 * callbacks, record-state events and MV changes all feed one state: the last sensor code, the
 * rotation actually applied, and a recording flag. While recording, rotation is frozen; when
 * recording stops, the current code is applied. The context must be both a LifecycleOwner and an
 * Activity, and its ON_DESTROY drops all registrations.
 */
package com.valtalix.android.kinder.camera.helper.orientation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.View;

import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.event.RecordStatesEvent;
import com.valtalix.android.kinder.camera.event.ResetMainStateEvent;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 旋转View动画
 */

public class ViewRotationManager {
    private Context context;
    private int sensorOrientation = 0;
    private int lockedOrientation = 0;
    /**
     * Holds the rotation last sent to the views, 0 or 90. Views added later start from it, and
     * targets are compared against it.
     */
    private int appliedRotation = 0;
    /**
     * While true, orientation changes update sensorOrientation but leave the views and
     * appliedRotation untouched.
     */
    private boolean recording;
    private List<RotatedView> rotatedViews = new ArrayList<>();

    private class RotatedView {
        private View view;
        private ObjectAnimator animator;

        public RotatedView(View view) {
            this.view = view;
        }

        /**
         * Equality by the wrapped view lets removeView find an entry through a new wrapper.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RotatedView that = (RotatedView) o;

            return view != null ? view.equals(that.view) : that.view == null;

        }

        @Override
        public int hashCode() {
            return view != null ? view.hashCode() : 0;
        }
    }

    private MVManager.OnMVChangeListener mvChangeListener = new MVManager.OnMVChangeListener() {
        @Override
        public void onMVChangeBegin(MVEntity mvEntity, boolean isH5, int currentPosition, int targetPosition) {

        }

        @Override
        public void onMVChange(MVEntity newMvEntity, MvConfig config) {
            // Resends the trigger after an MV change only while the last sensor code is non-zero.
            if (sensorOrientation != 0) {
                updateWesterosRotation();
            }
        }
    };

    /**
     * Example: applied rotation is 0 and code 1 arrives while not recording. The target is 90, so
     * the views animate to 90, appliedRotation becomes 90 and the trigger is sent. A later code 2
     * also maps to 90, so nothing moves.
     */
    private OrientationListener.OrientationCallback orientationCallback = orientation -> {
        int targetRotation = computeRotation(lockedOrientation, orientation);
        boolean needUpdate = false;
        if (appliedRotation != targetRotation && !recording) {
            rotateAll(targetRotation);
            appliedRotation = targetRotation;
            needUpdate = true;
        }
        sensorOrientation = orientation;
        if (needUpdate) {
            updateWesterosRotation();
        }
    };

    private ViewRotationManager(Context context) {
        // EventBus and both singletons keep references to this instance and its Context until
        // the activity is destroyed.
        EventBus.getDefault().register(this);
        MVManager.getInstance(false).addMVChangeListener(mvChangeListener);
        OrientationListener.getInstance().addListener(orientationCallback);
        this.context = context;
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                EventBus.getDefault().unregister(ViewRotationManager.this);
                MVManager.getInstance(false).removeMVChangeListener(mvChangeListener);
                OrientationListener.getInstance().removeListener(orientationCallback);
            }
        });
    }

    /**
     * Each call builds a new instance with its own registrations.
     */
    public static ViewRotationManager create(Context context) {
        return new ViewRotationManager(context);
    }



    private void updateWesterosRotation() {
        ActivityLifeCycleService service = Targaryen.getService(context, ActivityLifeCycleService.class);
        // The context must be an Activity. When no effect service is bound, no command is sent.
        WesterosService westerosService = service.getBindActivityLifeCycleService((Activity) context, WesterosService.class);
        if (westerosService != null) {
            westerosService.getFaceMagicController().sendEffectCommand(EffectCommand.newBuilder()
                    .setCommandType(EffectCommandType.kAppendCustomTrigger)
                    .setCustomTriggerType(1002)
                    .build());
        }

    }

    /**
     * For lockedOrientation 0, 1 or 2, sensor code 0 gives 0, and codes 1 and 2 give 90; any other
     * locked value gives 0. For example, computeRotation(0, 2) returns 90.
     */
    public int computeRotation(int lockedOrientation, int sensorOrientation) {
        int rotation = 0;
        switch (lockedOrientation) {
            case 0:
            case 1:
            case 2:
                rotation = sensorOrientation == 0 ? 0 : 90;
                break;
            default:
                break;
        }
        return rotation;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordStartEvent(RecordStatesEvent event) {
        // Type 1 freezes rotation. Type 0 unfreezes it and applies the orientation the listener
        // holds now, so a device turned during recording rotates the views once recording ends.
        // Other types are ignored.
        if (event.recordStateType == 1) {
            recording = true;
        } else if (event.recordStateType == 0) {
            recording = false;

             {
                int tmpOrientation = OrientationListener.getInstance().getOrientation();
                int targetRotation = computeRotation(lockedOrientation, tmpOrientation);
                boolean needUpdate = false;
                if (appliedRotation != targetRotation && !recording) {
                    rotateAll(targetRotation);
                    appliedRotation = targetRotation;
                    needUpdate = true;
                }
                sensorOrientation = tmpOrientation;

                if (needUpdate) {
                    updateWesterosRotation();
                }
            } 
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetMainStateEvent(ResetMainStateEvent event) {
        // Clears the freeze without reapplying the orientation, so the views catch up only on the
        // next code change.
        recording = false;
    }

    public ViewRotationManager addView(View view) {
        RotatedView rotatedView = new RotatedView(view);
        this.rotatedViews.add(rotatedView);
        // A new view is animated to the current applied rotation at once. Adding the same view
        // twice keeps two entries.
        rotate(rotatedView, appliedRotation);
        return this;
    }

    public ViewRotationManager removeView(View view) {
        rotatedViews.remove(new RotatedView(view));
        return this;
    }

    private void rotateAll(int targetRotation) {
        for (RotatedView rotatedView : rotatedViews) {
            rotate(rotatedView, targetRotation);
        }
    }

    private void rotate(RotatedView rotated, int targetRotation) {
        // The new animation starts from the view's current rotation, so an interrupted turn
        // continues from where it is. The previous animator is then cancelled, so only the newest
        // one drives the view.
        ObjectAnimator animator = AnimatorUtils.createRotationAnimator(rotated.view, 300, rotated.view.getRotation(), targetRotation);
        animator.start();
        if (rotated.animator != null) {
            rotated.animator.cancel();
            rotated.animator = null;
        }
        rotated.animator = animator;

    }
}
