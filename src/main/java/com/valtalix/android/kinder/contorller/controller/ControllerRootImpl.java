/*
 * Entry point that owns the root ControllerGroup and the tree's single delivery, and forwards host
 * calls into that group. The constructor wires both ways: the delivery targets the root group, and
 * the group cascades the delivery to every child added later. As a result, any controller's
 * postEvent starts routing at the root. Start, resume, pause and destroy arrive from an Android
 * Lifecycle once this object is registered as an observer, while the host must call onInit and
 * onFistFrameRenderSuccess itself. After onDestroy, every method becomes a no-op or returns false
 * or an empty list.
 */
package com.valtalix.android.kinder.contorller.controller;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.KeyEvent;

import com.valtalix.android.kinder.contorller.delivery.ControllerDelivery;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.contorller.event.Dispatchable;
import com.valtalix.android.kinder.contorller.event.EventTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ControllerRootImpl implements LifecycleObserver, Dispatchable, EventTarget, ControllerParent, Serializable {

    private ControllerGroup mRootController;
    private ControllerDelivery mControllerDelivery;

    /**
     * true selects main-thread delivery; false delivers on the calling thread.
     */
    public ControllerRootImpl(boolean mainThreadDeliver) {
        mRootController = new ControllerGroup();
        mControllerDelivery = ControllerDelivery.create(mainThreadDeliver);
        mControllerDelivery.setController(mRootController);
        mRootController.setControllerDelivery(mControllerDelivery);
    }

    public void sortControllers() {
        if (mRootController != null) {
            mRootController.sortControllers();
        }
    }

    /**
     * Calls the root group's onHandleEvent, not its dispatchEvent, so the children are not
     * consulted here.
     */
    public void dispatchEvent(ControllerEvent controllerEvent) {
        if (mRootController != null) {
            mRootController.onHandleEvent(controllerEvent);
        }
    }

    public void addController(Controller controller) {
        addController(controller, false);
    }

    /**
     * The flag becomes ControllerGroup.addController's needSort argument: true re-sorts the
     * children by priority after adding.
     */
    public void addController(Controller controller, boolean isCallInit) {
        if (mRootController != null) {
            mRootController.addController(controller, isCallInit);
        }
    }

    public void removeController(Controller controller) {
        if (mRootController != null) {
            mRootController.removeController(controller);
        }
    }

    public List<Controller> getSubControllers() {
        return mRootController != null ? mRootController.getSubControllers() : new ArrayList<>();
    }

    public void onInit() {
        if (mRootController != null) {
            mRootController.onInit();
        }
    }

    /**
     * Runs through the delivery's post; with main-thread delivery it runs later on the main
     * looper, so the root is checked again inside the task in case onDestroy ran first.
     */
    public void onFistFrameRenderSuccess() {
        mControllerDelivery.post(() -> {
            if (mRootController != null) {
                mRootController.onFistFrameRenderSuccess();
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mRootController != null) {
            mRootController.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (mRootController != null) {
            mRootController.onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mRootController != null) {
            mRootController.onPause();
        }
    }

    /**
     * Nulls the root after destroying it so later lifecycle and key calls stop at the null checks.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mRootController != null) {
            mRootController.onDestroy();
            mRootController = null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mRootController != null && mRootController.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mRootController != null && mRootController.onKeyUp(keyCode, event);
    }

    public boolean onBackPressed() {
        return mRootController != null && mRootController.onBackPressed();
    }
}
