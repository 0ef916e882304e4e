/*
 * Its init writes only "ready" to the start-up log and touches no analytics code, so it affects no
 * other module.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * The start-up slot of the Kanas analytics SDK. That part needs no set-up at start in this build (it is set up
 * where it is first used), so this module only notes the slot in the start-up log.
 */
public class KanasInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        log("ready");
    }
}
