/*
 * Starts activities and web pages from any Context. The three startActivity variants all funnel
 * into startActivityInternal. When the context is an activity, that method hands the intent to a
 * result fragment, so the callback later receives the real result. For any other context it starts
 * a new task and reports at once. The launchActivity variants only start the intent, with no
 * callback, and the openWebPage variants delegate to the WebViewActivity builder.
 */
package com.valtalix.android.kinder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.widget.result.ActivityResultFragment;
import com.valtalix.android.kinder.widget.result.SupportActivityResultFragment;
import com.velbeno.utility.ValueCallback2;
import com.velbeno.utility.callback.IntentResultCallback;

public class ActivityLauncher {
    public static void startActivity(Context context, @NonNull Intent intent, IntentResultCallback callback) {
        startActivityInternal(context, intent, null, callback, null);
    }

    public static void startActivityWithOptions(Context context, @NonNull Intent intent, @Nullable Bundle options, IntentResultCallback callback) {
        startActivityInternal(context, intent, options, callback, null);
    }

    public static void startActivityReporting(Context context, @NonNull Intent intent, IntentResultCallback callback, ValueCallback2<? super Throwable> errHandler) {
        startActivityInternal(context, intent, null, callback, errHandler);
    }

    // Activities get the result through an attached fragment; other contexts get an immediate result of 0.
    private static void startActivityInternal(Context context, @NonNull Intent intent, @Nullable Bundle options,
                                              IntentResultCallback callback, ValueCallback2<? super Throwable> errHandler) {
        try {
            // FragmentActivity must be tested before Activity because it is a subclass of it;
            // reversing the checks would route support activities to the platform fragment.
            if (context instanceof FragmentActivity) {
                SupportActivityResultFragment fragment = new SupportActivityResultFragment();
                // The fragment is given the intent, callback and options before it is attached to
                // the host.
                fragment.launch(intent, callback, options);
                fragment.attachTo((FragmentActivity) context);
            } else if (context instanceof Activity) {
                ActivityResultFragment fragment = new ActivityResultFragment();
                fragment.launch(intent, callback, options);
                fragment.attachTo((Activity) context);
            } else {
                // A context that is not an activity has no task of its own, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCompat.startActivity(context, intent, options);
                // 0 equals Activity.RESULT_CANCELED, with no data. The callback here must not be
                // null, or the resulting exception reaches the catch below after the activity has
                // already started.
                callback.onResult(0, null);
            }
        } catch (Throwable th) {
            // Any failure, including a rejected intent, is dropped silently when no errHandler was
            // given, as with startActivity and startActivityWithOptions.
            if (errHandler != null) {
                errHandler.onResult(th);
            }
        }
    }

    public static void launchActivity(Context context, Intent intent) {
        launchActivityWithOptions(context, intent, (Bundle) null);
    }

    public static void launchActivityWithOptions(Context context, Intent intent, @Nullable Bundle options) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityCompat.startActivity(context, intent, options);
    }

    public static void openWebPageWithOptions(Context context, String url) {
        // Differs from openWebPage only by setWithBack(true).
        WebViewActivity.builder(context, url).setWithBack(true).start();
    }

    public static void openWebPage(Context context, String url) {
        WebViewActivity.builder(context, url).start();
    }

    public static void openWebPageWithCallback(Context context, String url, IntentResultCallback callback) {
        WebViewActivity.builder(context, url).start(callback);
    }
}
