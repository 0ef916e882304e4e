/*
 * Its init only writes "ready" to the start-up log, so the module changes nothing but that log
 * line.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * The start-up slot of the ijk media player. That part needs no set-up at start in this build (it is set up
 * where it is first used), so this module only notes the slot in the start-up log.
 */
public class IjkMediaPlayerInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        log("ready");
    }
}
