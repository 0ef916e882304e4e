/*
 * Two static forwarders to ActivityLauncher, one without and one with a start-options Bundle, each
 * passing along the callback that receives the started page's result.
 */
package com.valtalix.android.kinder.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velbeno.utility.callback.IntentResultCallback;

/**
 * Starts a page and hands its result to a callback, through ActivityLauncher.
 */
public class ActivityResults {

    public static void startForResult(Context context, Intent intent, IntentResultCallback callback) {
        ActivityLauncher.startActivity(context, intent, callback);
    }

    public static void start(Context context, Intent intent, Bundle options, IntentResultCallback callback) {
        ActivityLauncher.startActivityWithOptions(context, intent, options, callback);
    }
}
