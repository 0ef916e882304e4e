/*
 * Relays this service's lifecycle to the PushLifecycleHandler from PushManager.getPushSettings:
 * creation calls onStart, each start command calls onNewIntent, and destruction calls onStop. Each
 * call is skipped when no handler is set.
 */
package com.velbeno.gifshow.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velbeno.gifshow.push.api.PushLifecycleHandler;

public class PushSdkService extends Service {
    /**
     * The same binder instance is returned to every client that binds.
     */
    private final PushSdkBinder binder = new PushSdkBinder();

    public PushSdkService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLifecycleHandler lifecycleHandler = PushManager.getInstance().getPushSettings();
        if (lifecycleHandler != null) lifecycleHandler.onStart();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service reference is set on each bind before the binder is handed out.
        binder.setService(this);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLifecycleHandler lifecycleHandler = PushManager.getInstance().getPushSettings();
        if (lifecycleHandler != null) lifecycleHandler.onNewIntent(intent);
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushLifecycleHandler lifecycleHandler = PushManager.getInstance().getPushSettings();
        if (lifecycleHandler != null) lifecycleHandler.onStop();
    }

}
