/*
 * Controller that owns an ordered list of child controllers and fans work out to them. Adding a
 * child stamps it with a sequence number, makes this group its parent and passes down the
 * delivery; the delivery also cascades whenever the group's own delivery changes. Events without a
 * target go, in list order, to children whose flags overlap the event's upper 16 bits, until one
 * handles them. Key and back presses go to children in the same order until one returns true.
 * Lifecycle calls reach every child, and onDestroy tears the whole subtree down.
 */
package com.valtalix.android.kinder.contorller.controller;

import android.view.KeyEvent;

import com.valtalix.android.kinder.contorller.delivery.ControllerDelivery;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.contorller.exception.ControllerException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ControllerGroup extends Controller implements ControllerParent, Serializable {

    /**
     * Starts at 0 and is incremented before use, so the first child gets sequence 1; numbers only
     * grow and are not reused after a removal.
     */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();

    /**
     * Order decides who gets events and key presses first; it is insertion order until
     * sortControllers runs.
     */
    private final ArrayList<Controller> mChildrenControllers;

    public ControllerGroup() {
        mChildrenControllers = new ArrayList<>();
    }

    public synchronized void addController(Controller controller) {
        addController(controller, false);
    }

    /**
     * A controller may have only one parent, so it must be removed (which clears its parent)
     * before joining another group; null is rejected with the same exception. If this group has no
     * delivery yet, the child receives it later when setControllerDelivery cascades.
     */
    public synchronized void addController(Controller controller, boolean needSort) {
        if(controller == null || controller.getControllerParent() != null) {
            throw new ControllerException("controller must be remove parent from root controller when add new root controller");
        }

        controller.setSequence(getSequenceNumber());
        controller.setControllerParent(this);
        if(mControllerDelivery != null) {
            controller.setControllerDelivery(mControllerDelivery);
        }

        // With needSort the whole list is re-sorted right after appending; otherwise the child
        // goes to the end whatever its priority.
        if (needSort) {
            mChildrenControllers.add(controller);
            sortControllers();
        } else {
            mChildrenControllers.add(controller);
        }
    }

    /**
     * Stable sort by priority number ascending, then by sequence ascending. Example: A (NORMAL,
     * seq 1), B (HIGH, seq 2), C (NORMAL, seq 3) end up as B, A, C, because HIGH's 2 is below
     * NORMAL's 3, and A and C tie on priority and compare 1 minus 3.
     */
    public void sortControllers() {
        Collections.sort(mChildrenControllers, (o1, o2) -> {
            final Priority priority1 = o1.getPriority();
            final Priority priority2 = o2.getPriority();
            final int result;
            if(priority1 == priority2) {
                result = o1.mSequence - o2.mSequence;
            }else{
                result = priority1.getPriority() - priority2.getPriority();
            }

            return result;
        });
    }

    /**
     * Cascades so that every descendant sends through the same delivery; passing null detaches the
     * whole subtree.
     */
    @Override
    public synchronized void setControllerDelivery(ControllerDelivery controllerDelivery) {
        super.setControllerDelivery(controllerDelivery);

        for (Controller tempController : mChildrenControllers){
            tempController.setControllerDelivery(controllerDelivery);
        }
    }

    /**
     * Clears the child's delivery and parent, so it can no longer post and may be added to another
     * group; null is ignored.
     */
    public synchronized void removeController(Controller controller) {
        if (controller != null) {
            controller.setControllerDelivery(null);
            controller.setControllerParent(null);
            mChildrenControllers.remove(controller);
        }
    }

    @Override
    public synchronized void onInit() {
        for (Controller tempController : mChildrenControllers) {
            tempController.onInit();
        }
    }

    @Override
    public void onFistFrameRenderSuccess() {
        for (Controller tempController : mChildrenControllers) {
            tempController.onFistFrameRenderSuccess();
        }
    }

    @Override
    public void onResume() {
        for (Controller tempController : mChildrenControllers) {
            tempController.onResume();
        }
    }

    /**
     * Returns the internal list itself, so adding or removing through it skips the sequence,
     * parent and delivery bookkeeping of addController and removeController.
     */
    public final List<Controller> getSubControllers(){
        return mChildrenControllers;
    }

    @Override
    public void onPause() {
        for (Controller tempController : mChildrenControllers) {
            tempController.onPause();
        }
    }

    @Override
    public void onStart() {
        for (Controller tempController : mChildrenControllers) {
            tempController.onStart();
        }
    }

    @Override
    public void onDestroy() {
        for (Controller tempController : mChildrenControllers) {
            tempController.onDestroy();
        }
        mChildrenControllers.clear();

        super.onDestroy();
    }

    @Override
    public int getEventFlag() {
        int result = 0;

        for (Controller tempController : mChildrenControllers) {
            result |= tempController.getEventFlag();
        }
        return result;
    }

    @Override
    public synchronized boolean dispatchEvent(ControllerEvent controllerEvent) {

        if (onInterceptEvent(controllerEvent)) {
            return onHandleEvent(controllerEvent);
        }

        if(controllerEvent.target == null) {
            final int subEventId = controllerEvent.eventId & 0xFFFF0000;
            for (Controller tempController : mChildrenControllers) {
                if ((tempController.getEventFlag() & subEventId) != 0 && tempController.dispatchEvent(controllerEvent)) {
                    return true;
                }
            }

            return onHandleEvent(controllerEvent);
        }else if(controllerEvent.target == this){
            return onHandleEvent(controllerEvent);
        }else{
            return controllerEvent.target.dispatchEvent(controllerEvent);
        }
    }

    @Override
    public Object onGetRetEvent(ControllerEvent event) {
        final int subEventId = event.eventId & 0xFFFF0000;
        Object result = null;
        if(event.target == null) {
            for (Controller tempController : mChildrenControllers) {
                if((tempController.getEventFlag() & subEventId) != 0) {
                    result = tempController.onGetRetEvent(event);
                    if(result != null){
                        return result;
                    }
                }
            }
        }else if(event.target != this){
            result = event.target.onGetRetEvent(event);
            if(result != null){
                return result;
            }
        }

        return result;
    }

    private int getSequenceNumber() {
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * Hook for subclasses: returning true keeps the event away from the children and sends it only
     * to this group's onHandleEvent.
     */
    public boolean onInterceptEvent(ControllerEvent controllerEvent) {
        return false;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        return super.onHandleEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (Controller tempController : mChildrenControllers) {
            if (tempController.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (Controller tempController : mChildrenControllers) {
            if (tempController.onKeyUp(keyCode, event)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        for (Controller tempController : mChildrenControllers) {
            if (tempController.onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
