/*
 * Starts the IM SDK in two phases: at application start it sets up the SDK logger and then the SDK
 * through MessageManager, and when an activity is ready it syncs the login state.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.message.MessageManager;

/**
 * Starts the IM SDK's logger and the SDK itself through MessageManager when the application is
 * created, and logs the current user in (or out) once the home page is up.
 */
public class IMSdkInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        // Any Throwable, errors included, is caught and logged, so an SDK failure never escapes
        // init; if initLogger throws, initIMSDK is skipped.
        try {
            MessageManager.getInstance().initLogger(application);
            MessageManager.getInstance().initIMSDK(application);
        } catch (Throwable e) {
            log("im sdk failed->" + e);
        }
    }

    @Override
    public void onActivityReady(BaseActivity activity) {
        // Runs on every onActivityReady call, even if the SDK start above failed.
        MessageManager.getInstance().syncLoginState();
    }
}
