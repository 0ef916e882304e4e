/*
 * When enabled, registers a new SDCardStateReceiver on the application context during idle time,
 * using the receiver's own intent filter. Any Throwable from building or registering it is logged
 * as a warning, so startup continues. The receiver is not kept in a field.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.common.SDCardStateReceiver;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.velbeno.utility.Log;

public class SDCardStateInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        if (isEnabled()) {
            runIdle(new Runnable() {
                @Override
                public void run() {
                    try {
                        SDCardStateReceiver receiver = new SDCardStateReceiver();
                        KwaiApp.getAppContext().registerReceiver(receiver, SDCardStateReceiver.createIntentFilter());
                    } catch (Throwable e) {
                        Log.warn(tag, "fail to register SDCardStateReceiver", e);
                    }
                }
            });
        }
    }
}
