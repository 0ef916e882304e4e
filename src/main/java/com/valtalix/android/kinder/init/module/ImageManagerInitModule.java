/*
 * Hands the application to FrescoInitializer during start-up; GiftManager skips gift picture
 * downloads until Fresco reports it has been initialized.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.image.FrescoInitializer;
import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Sets up Fresco, the app's image pipeline.
 */
public class ImageManagerInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        FrescoInitializer.initialize(application);
    }
}
