/*
 * Registers the common HTTP parameter implementation with the shared HttpCommonHelper during the
 * application phase; the activity and init phases do nothing.
 */
package com.valtalix.android.kinder.camera.manager.init;

import android.app.Application;
import android.content.Context;

import com.valtalix.android.kinder.camera.net.common.HttpCommonHelper;
import com.valtalix.android.kinder.camera.net.common.impl.HttpCommonParamsImpl;

public class HttpCommonInitModule implements InitModule {

    @Override
    public void onApplicationInit(Application application) {
        // Each call of this hook sets a fresh HttpCommonParamsImpl.
        HttpCommonHelper.getInstance().setCommonParams(new HttpCommonParamsImpl());
    }

    @Override
    public void onActivityCreate(Context context) {

    }

    @Override
    public void onInit(Context context) {

    }
}
