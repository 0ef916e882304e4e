/*
 * Reacts to external storage mount, unmount, removal and sharing broadcasts by re-running the
 * app's directory setup. It is meant to be registered with the filter from createIntentFilter.
 * onReceive ignores null intents and empty actions, logs the action and calls
 * AppDirInitModule.initDirs.
 */
package com.valtalix.android.kinder.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.valtalix.android.kinder.init.module.AppDirInitModule;
import com.velbeno.utility.Log;

/**
 * SD卡广播接收器
 */

public class SDCardStateReceiver extends BroadcastReceiver {
    private static final String TAG = "SDCardBroadcastReceiver";

    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.setPriority(1000);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file data URI, and a filter with no data scheme matches only
        // intents without data, so without this line none of these actions would be delivered.
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e(TAG, "SDCardBroadcastReceiver intent is empty");
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Log.e(TAG, "SDCardBroadcastReceiver action is empty");
            return;
        }
        Log.e(TAG, action);
        try {
            // Any exception from the directory setup is discarded, so onReceive always returns
            // normally.
            AppDirInitModule.initDirs(context);
        } catch (Exception ignored) {
        }
    }
}
