/*
 * Sets up the push launcher and enables MiPush during init, then keeps the push manager refreshed
 * on activity readiness and on EventBus events. The constructor registers the instance with the
 * default EventBus when enabled, so both MAIN-thread subscribers receive BooleanHolder and
 * EmptyInfo events.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.model.holder.EmptyInfo;
import com.valtalix.android.kinder.push.PushTokenStore;
import com.valtalix.android.kinder.push.bridge.PushLauncher;
import com.velbeno.gifshow.push.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushSdkInitModule extends BaseInitModule {

    public PushSdkInitModule() {
        if (isEnabled()) {
            // The isRegistered guard matters because EventBus rejects registering the same
            // subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void init(Application application) {
        super.init(application);
        // Continues if either enabled check passes; the overload taking the application can allow
        // init even when the no-argument check is false.
        if (!isEnabled() && !isEnabled(application)) {
            return;
        }

        log("push start");
        PushLauncher.init((Context) KwaiApp.getAppContext());
        PushLauncher.onCreate(application);
        log("push end");

        // enablePush is posted to the main thread and runs only after PushLauncher.init and
        // onCreate have returned on the calling thread.
        runOnMain(() -> {
            log("push enable");
            MiPushClient.enablePush(application);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder event) {
        PushManager.getInstance().refresh(KwaiApp.getAppContext());

        // refresh always runs first. Push tokens are re-registered and the store marked refreshed
        // only when the flag is true. StartupInitModule.onAccountChange handles the same event
        // type.
        if (event.enabled) {
            PushLauncher.registerAllPushToken();
            PushTokenStore.getInstance().markRefreshed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyInfo foregroundEvent) {
        PushManager.getInstance().refresh(KwaiApp.getAppContext());
    }

    @Override
    public void onActivityReady(BaseActivity activity) {
        super.onActivityReady(activity);
        PushManager.getInstance().refresh(KwaiApp.getAppContext());
    }
}
