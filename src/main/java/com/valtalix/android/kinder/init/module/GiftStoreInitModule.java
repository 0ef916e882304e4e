/*
 * Starts the LiveRoomApi singleton with the application context during start-up, then notes it in
 * the start-up log.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;

/**
 * The start-up slot of the live room: starts the live SDK (LiveRoomApi.init), which the rooms
 * enter through and which nothing else starts. The gift store itself is set up where it is first
 * used.
 */
public class GiftStoreInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        LiveRoomApi.getInstance().init(application);
        // Written only after init returns; if init throws, the exception leaves this method and
        // nothing is logged.
        log("ready");
    }
}
