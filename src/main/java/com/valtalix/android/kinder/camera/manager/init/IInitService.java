/*
 * The three startup phases a host calls: application creation, activity creation and general init.
 */
package com.valtalix.android.kinder.camera.manager.init;

import android.app.Application;
import android.content.Context;

public interface IInitService {

    void onApplicationCreate(Application application);

    void onActivityCreate(Context context);

    void init(Context context);
}
