/*
 * Moves event dispatch onto the Android main thread through a Handler bound to the main looper,
 * while queries still run on the caller's thread.
 */
package com.valtalix.android.kinder.contorller.delivery;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valtalix.android.kinder.contorller.event.ControllerEvent;

/**
 * 将事件分发到UI线程
 */
class MainThreadDelivery extends ControllerDelivery {

    private Handler handler;

    MainThreadDelivery() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void deliver(final ControllerEvent event) {
        Log.e("MainThreadDelivery", "controllerEvent" + event.toString());
        // On the main thread dispatch happens at once; from other threads it is queued, so
        // postEvent returns before any handler runs.
        if (isMainThread()) {
            controller.dispatchEvent(event);
        } else {
            handler.post(() -> controller.dispatchEvent(event));
        }
    }

    @Override
    public Object deliverForResult(final ControllerEvent event) {
        return controller.onGetRetEvent(event);
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(RunnableWrapper.wrap(runnable));
    }

    private boolean isMainThread() {
        // myLooper is null on threads without a looper, which counts as not main.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
