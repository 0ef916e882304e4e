/*
 * Connects the vivo push SDK to the app's push framework. registerChannel puts one instance into
 * PushRegistry under VIVO. isActive later starts the SDK through VivoPushRegistrar and, on newer
 * Android, registers VivoPushReceiver at runtime. A start failure is reported through the push
 * callback and makes isActive return false. Activity create and destroy events go to
 * ActivityCallbackHelper with this channel as the owner.
 */
package com.velbeno.gifshow.push.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushRegistry;
import com.velbeno.gifshow.push.api.ActivityCallbackHelper;
import com.velbeno.gifshow.push.api.ActivityCallbacks;
import com.velbeno.gifshow.push.util.ProcessUtils;

public class VivoPushChannel implements ActivityCallbacks {
    @Override
    public boolean isActive(Context context) {
        if (PushManager.getInstance().isDebug()) {
            Log.i("push", "Vivo push init");
        }
        // Only Exception is caught, so true means the SDK start and the receiver step both
        // returned without throwing.
        try {
            VivoPushRegistrar.initVivoPush();
            registerPushReceiver(context);
            return true;
        } catch (Exception e) {
            if (PushManager.getInstance().isDebug()) {
                Log.e("push", "Vivo push init fail", e);
            }
            PushManager.getInstance().getPushCallback().reportChannelError(PushChannel.VIVO, e);
        }
        return false;
    }

    private void registerPushReceiver(Context context) {
        // Runtime registration needs API 26 or later, a target SDK of 26 or later, and the main
        // process; otherwise nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ProcessUtils.isTargetSdkAtLeast(context, Build.VERSION_CODES.O)
                && ProcessUtils.isMainProcess(context)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.vivo.pushclient.action.RECEIVE");
            context.registerReceiver(new VivoPushReceiver(), filter);
        }
    }

    @Override
    public void onContextReady(Context context) {
    }

    @Override
    public void onAppForeground(boolean isForeground) {

    }

    @Override
    public void onActivityCreated(Activity activity) {
        ActivityCallbackHelper.dispatchActivityStart(this, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityCallbackHelper.dispatchActivityStop(this, activity);
    }

    public static void registerChannel() {
        PushRegistry.registerListener(PushChannel.VIVO, new VivoPushChannel());
    }

}
