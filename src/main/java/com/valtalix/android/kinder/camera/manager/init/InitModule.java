/*
 * One unit of startup work, with a hook for each phase that InitService runs.
 */
package com.valtalix.android.kinder.camera.manager.init;

import android.app.Application;
import android.content.Context;

public interface InitModule {

    void onApplicationInit(Application application);

    void onActivityCreate(Context context);

    void onInit(Context context);
}
