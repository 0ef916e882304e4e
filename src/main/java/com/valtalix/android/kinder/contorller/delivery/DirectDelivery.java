/*
 * Events, queries and posted tasks all run on the calling thread before the call returns.
 */
package com.valtalix.android.kinder.contorller.delivery;

import com.valtalix.android.kinder.contorller.event.ControllerEvent;

/**
 * 直接把事件分发给controller
 */
class DirectDelivery extends ControllerDelivery {

    @Override
    public void deliver(final ControllerEvent event) {
        controller.dispatchEvent(event);
    }

    @Override
    public Object deliverForResult(final ControllerEvent event) {
        return controller.onGetRetEvent(event);
    }

    /**
     * The task runs immediately, so callers get no deferral.
     */
    @Override
    public void post(Runnable runnable) {
        runnable.run();
    }
}
