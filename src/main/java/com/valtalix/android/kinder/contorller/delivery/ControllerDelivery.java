/*
 * Decides how events reach the root controller: create returns MainThreadDelivery for true and
 * DirectDelivery for false. setController must be called before any delivery, because the
 * subclasses use controller without a null check.
 */
package com.valtalix.android.kinder.contorller.delivery;

import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.contorller.controller.Controller;

public abstract class ControllerDelivery {
    protected Controller controller;

    ControllerDelivery() {
    }

    public static ControllerDelivery create(boolean isMainThread) {
        return isMainThread ? new MainThreadDelivery() : new DirectDelivery();
    }

    public final void setController(Controller controller) {
        this.controller = controller;
    }

    public abstract void deliver(ControllerEvent event);

    public abstract Object deliverForResult(ControllerEvent event);

    public abstract void post(Runnable runnable);
}
