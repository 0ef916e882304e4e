/*
 * Base node of a controller tree that posts events and reacts to them. A controller sends events
 * through the ControllerDelivery it was given. ControllerRootImpl points that delivery at the root
 * group, so every posted event starts at the root and is routed down through dispatchEvent to
 * onHandleEvent. getRetEvent asks the tree for a value instead of a yes/no answer. The owning
 * group sets parent, delivery and sequence when it adds the controller, and onDestroy clears
 * parent and delivery so a destroyed controller can no longer send anything. The default hooks
 * return false, null or 0.
 */
package com.valtalix.android.kinder.contorller.controller;

import android.support.annotation.CallSuper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.contorller.delivery.ControllerDelivery;
import com.valtalix.android.kinder.contorller.event.BackPressHelper;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.contorller.event.Dispatchable;
import com.valtalix.android.kinder.contorller.event.EventCallback;
import com.valtalix.android.kinder.contorller.event.EventTarget;
import com.valtalix.android.kinder.contorller.event.LifecycleNotifier;

public class Controller implements Dispatchable, EventTarget {

    /**
     * Stays NORMAL unless setPriority is called; changing it does not reorder a group until
     * sortControllers runs again.
     */
    private Priority mPriority = Priority.NORMAL;
    /**
     * Insertion number given by the owning group, starting at 1; null until a group adds this
     * controller.
     */
    protected Integer mSequence;
    /**
     * Package-visible so ControllerGroup can hand it down to children; while null, posted events
     * are dropped and getRetEvent returns null.
     */
    ControllerDelivery mControllerDelivery;
    private ControllerParent mControllerParent;

    /**
     * ControllerGroup.sortControllers places smaller numbers first, so IMMEDIATE children see
     * events and key presses before LOW ones.
     */
    public enum Priority {
        IMMEDIATE(1),
        HIGH(2),
        NORMAL(3),
        LOW(4);

        int priority;

        Priority(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return null;
    }

    /**
     * A leaf only asks its own handler; ControllerGroup overrides this to route the event to its
     * children.
     */
    public boolean dispatchEvent(ControllerEvent controllerEvent) {
        if (onHandleEvent(controllerEvent)) {
            return true;
        }

        return false;
    }

    public boolean onHandleEvent(ControllerEvent event) {
        //do nothing
        return false;
    }

    public Object onGetRetEvent(ControllerEvent event) {
        return null;
    }

    /**
     * Bitmask matched against the upper 16 bits of an event id by ControllerGroup; with the
     * default 0, a group never routes untargeted events to this controller.
     */
    public int getEventFlag() {
        return 0;
    }

    /**
     * Builds an event with this controller as source and no target and hands it to the delivery;
     * with no delivery (not yet added, or already destroyed) the event is silently dropped.
     */
    public final void postEvent(int eventId, Object... objects) {
        if (mControllerDelivery != null) {
            final ControllerEvent controllerEvent = ControllerEvent.create(this, eventId, objects);
            mControllerDelivery.deliver(controllerEvent);
        }
    }

    /**
     * Same as the method above, but also stores eventCallback in the event's callback field.
     */
    public final <T> void postEvent(int subEventId, EventCallback<T> eventCallback, Object... objects) {
        if (mControllerDelivery != null) {
            final ControllerEvent controllerEvent = ControllerEvent.create(this, subEventId, eventCallback, objects);
            mControllerDelivery.deliver(controllerEvent);
        }
    }

    /**
     * Synchronous query: the delivery calls onGetRetEvent on the tree and returns its answer, or
     * null if no delivery is set.
     */
    public final Object getRetEvent(int eventId, Object... args) {
        if (mControllerDelivery != null) {
            return mControllerDelivery.deliverForResult(ControllerEvent.create(this, eventId, args));
        } else {
            return null;
        }
    }

    public ControllerParent getControllerParent() {
        return mControllerParent;
    }

    public void setControllerParent(ControllerParent mControllerParent) {
        this.mControllerParent = mControllerParent;
    }

    public void setControllerDelivery(ControllerDelivery controllerDelivery) {
        this.mControllerDelivery = controllerDelivery;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }

    Priority getPriority() {
        return mPriority;
    }

    /**
     * Package-private and final so that only ControllerGroup assigns the sequence, when it adds
     * the controller.
     */
    final void setSequence(int sequence) {
        this.mSequence = sequence;
    }

    private boolean isDestroyed = false;

    protected boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Overrides must call super so that parent and delivery are released and isDestroyed becomes
     * true.
     */
    @CallSuper
    public void onDestroy(){
        mControllerParent = null;
        mControllerDelivery = null;

        isDestroyed = true;
    }

    /**
     * Defaults to BackPressHelper, which as shown returns false, so a plain controller does not
     * consume the press.
     */
    public boolean onBackPressed() {
        return BackPressHelper.handleBackPress(this);
    }

    public void onFistFrameRenderSuccess(){
        LifecycleNotifier.notifyFirstFrameRenderSuccess(this);
    }

    /**
     * Each lifecycle hook forwards to LifecycleNotifier, so overrides that still want that call
     * must call super.
     */
    public void onInit() {
        LifecycleNotifier.notifyInit(this);
    }

    public void onPause() {
        LifecycleNotifier.notifyPause(this);
    }

    public void onResume() {
        LifecycleNotifier.notifyResume(this);
    }

    public void onStart() {
        LifecycleNotifier.notifyStart(this);
    }
}
