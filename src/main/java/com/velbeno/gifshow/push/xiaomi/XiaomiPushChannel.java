/*
 * Connects the Xiaomi push SDK to the app's push framework. registerChannel stores one instance in
 * PushRegistry under XIAOMI. isActive then checks the channel config and the process, registers
 * with MiPushClient using an app ID and key read from manifest meta-data, and registers runtime
 * receivers. onContextReady clears the SDK's notifications, and activity create and destroy events
 * go to ActivityCallbackHelper. Failures caught during setup or clearing are reported through the
 * push callback, not thrown.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.PingReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushRegistry;
import com.velbeno.gifshow.push.api.ActivityCallbackHelper;
import com.velbeno.gifshow.push.api.ActivityCallbacks;
import com.velbeno.gifshow.push.util.ProcessUtils;

public class XiaomiPushChannel implements ActivityCallbacks {
    @Override
    public boolean isActive(Context context) {
        if (PushManager.getInstance().isDebug()) {
            Log.i("push", "Xiaomi push init");
        }
        // A disabled channel or a non-main process returns false here with no report, unlike a
        // failure below.
        boolean enabled = PushManager.getInstance().getConfig().isChannelEnabled(PushChannel.XIAOMI) && ProcessUtils.isMainProcess(context);
        if (!enabled) {
            return false;
        }
        try {
            if (PushManager.getInstance().isDebug()) {
                // When PushManager is in debug mode, the SDK's own file log is turned on before
                // registration.
                Logger.enablePushFileLog(context);
            }
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The first character of each meta-data value is skipped.
            MiPushClient.registerPush(context, bundle.getString("PUSH_XIAOMI_APP_ID").substring(1),
                    bundle.getString("PUSH_XIAOMI_APP_KEY").substring(1));
            registerReceivers(context);
            return true;
        } catch (Throwable e) {
            if (PushManager.getInstance().isDebug()) {
                Log.e("push", "Xiaomi push init fail", e);
            }
            PushManager.getInstance().getPushCallback().reportChannelError(PushChannel.XIAOMI, e);
        }
        return false;
    }

    private void registerReceivers(Context context) {
        // Receivers are registered at runtime only on API 26 or later with a target of 26 or
        // later; below that nothing is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ProcessUtils.isTargetSdkAtLeast(context, Build.VERSION_CODES.O)) {
            // The network and ping receivers go in only when the context reports the push process,
            // and the message receiver only in the main process; each check is made separately.
            if (ProcessUtils.isPushProcess(context)) {
                IntentFilter networkFilter = new IntentFilter();
                networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkFilter.addCategory(Intent.CATEGORY_DEFAULT);
                context.registerReceiver(new XiaomiNetworkStatusReceiver(), networkFilter);
                IntentFilter pingFilter = new IntentFilter();
                pingFilter.addAction("com.xiaomi.push.PING_TIMER");
                context.registerReceiver(new PingReceiver(), pingFilter);
            }
            if (ProcessUtils.isMainProcess(context)) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
                filter.addAction("com.xiaomi.mipush.MESSAGE_ARRIVED");
                filter.addAction("com.xiaomi.mipush.ERROR");
                context.registerReceiver(new XiaomiPushReceiver(), filter);
            }
        }
    }

    @Override
    public void onContextReady(Context context) {
        try {
            MiPushClient.clearNotification(context);
        } catch (Exception e) {
            if (PushManager.getInstance().isDebug()) {
                Log.e("push", "Xiaomi clearAllNotification fail", e);
            }
            // The report carries a message naming the clear step, with the SDK exception as its
            // cause.
            PushManager.getInstance().getPushCallback().reportChannelError(PushChannel.XIAOMI, new Exception("Xiaomi clearAllNotification fail", e));
        }
    }

    @Override
    public void onAppForeground(boolean isForeground) {

    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Create maps to a start dispatch and destroy to a stop dispatch, each passing this
        // channel.
        ActivityCallbackHelper.dispatchActivityStart(this, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityCallbackHelper.dispatchActivityStop(this, activity);
    }

    public static void registerChannel() {
        PushRegistry.registerListener(PushChannel.XIAOMI, new XiaomiPushChannel());
    }

}
