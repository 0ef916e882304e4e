/*
 * Turns the InitModule callbacks into simpler hooks. The final overrides below forward each
 * callback to an empty method that subclasses override, so no subclass can replace the forwarding
 * itself. The class also wraps InitModule's scheduling helpers under shorter names.
 */
package com.valtalix.android.kinder.init;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.valtalix.android.kinder.base.BaseActivity;

/**
 * An init module in the form most modules take: attach when the base context is attached, init
 * when the application is created, onActivityReady when the home page is created and
 * onActivityDestroy when it is destroyed. isEnabled says whether this is the app's own process.
 */
public class BaseInitModule extends InitModule {
    /**
     * Copies InitModule's logTag when the instance is built.
     */
    protected final String tag = logTag;

    public void attach(Context context) {
    }

    public void init(Application application) {
    }

    public void onActivityReady(BaseActivity activity) {
    }

    public void onActivityDestroy() {
    }

    /** True in the app's own process, or when the process name can't be read. */
    protected boolean isEnabled() {
        return isProcessNameUnknown();
    }

    /** True in the app's main process or its push process. */
    protected boolean isEnabled(Context context) {
        return isMainProcess(context);
    }

    @Override
    public final void onAttachBaseContext(Context context) {
        attach(context);
    }

    @Override
    public final void onApplicationCreate2(Application application) {
        init(application);
    }

    @Override
    public final void onHomeActivityCreate(BaseActivity activity) {
        onActivityReady(activity);
        // A new observer is added for each home activity created, so each activity's destruction
        // triggers onActivityDestroy once.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                onActivityDestroy();
            }
        });
    }

    /** Runs the task once the main thread is idle. */
    protected void runIdle(Runnable task) {
        runWhenMainIdle(task);
    }

    /** Runs the task on the main thread. */
    protected void runOnMain(Runnable task) {
        // Posts even when already on the main thread, so the task never runs inline; it always
        // runs after the current message.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
    }

    /** Runs the task on the init modules' worker thread. */
    protected void runAsync(Runnable task) {
        runOnModulePool(task);
    }
}
