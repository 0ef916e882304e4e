/*
 * A single process-wide holder of a Context. register stores it, and getApplicationContext returns
 * the last one stored, or null before any register call.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;

/**
 * The application context the editor SDK was started with, for the parts that need one later.
 */
public class ApplicationContextRegistry {

    private static final ApplicationContextRegistry INSTANCE = new ApplicationContextRegistry();

    /**
     * The field is volatile so that a context registered on one thread is seen by getters on other
     * threads.
     */
    private volatile Context applicationContext;

    public static ApplicationContextRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
