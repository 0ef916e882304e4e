/*
 * Static lifecycle hooks that Controller's init, start, resume, pause and first-frame methods call
 * with themselves; every body here is empty, so these calls change nothing.
 */
package com.valtalix.android.kinder.contorller.event;

public abstract class LifecycleNotifier {

    public static void notifyInit(Dispatchable dispatchable) {
    }

    public static void notifyFirstFrameRenderSuccess(Dispatchable dispatchable) {
    }

    public static void notifyStart(Dispatchable dispatchable) {
    }

    public static void notifyResume(Dispatchable dispatchable) {
    }

    public static void notifyPause(Dispatchable dispatchable) {
    }
}
