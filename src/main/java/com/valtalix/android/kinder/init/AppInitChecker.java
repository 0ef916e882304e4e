/*
 * Lets subclasses work on KwaiApp instead of the Application object.
 */
package com.valtalix.android.kinder.init;

import android.app.Application;

import com.valtalix.android.kinder.KwaiApp;

/**
 * An init module that works on the app itself once the application is created.
 */
public abstract class AppInitChecker extends InitModule {

    public void onAppCreate(KwaiApp app) {
    }

    @Override
    public void onApplicationCreate2(Application application) {
        // The Application passed in is ignored; the hook receives KwaiApp.getAppLike() instead.
        onAppCreate(KwaiApp.getAppLike());
    }
}
