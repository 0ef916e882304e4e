/*
 * Holds a single static ActivityContext created with the class. The three getters return that same
 * instance under different types, and init registers it with the application. Only activity events
 * that happen after init reach it.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.base.ActivityContext;
import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Registers the app's one ActivityContext for the activity lifecycle callbacks, so it knows the
 * current activity and whether the app is in the foreground.
 */
public class ActivityContextInitModule extends BaseInitModule {
    /**
     * Shared by every caller and by every instance of this module.
     */
    private static final ActivityContext ACTIVITY_CONTEXT = new ActivityContext();

    public static ActivityContext currentActivityContext() {
        return ACTIVITY_CONTEXT;
    }

    public static ActivityContext getActivityContext() {
        return ACTIVITY_CONTEXT;
    }

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return ACTIVITY_CONTEXT;
    }

    @Override
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(ACTIVITY_CONTEXT);
    }
}
