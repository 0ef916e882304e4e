/*
 * Makes two fire-and-forget server calls. One checks whether editing is allowed and posts an event
 * on one specific error code. The other reports app activation once, keeping success in
 * preferences. Callers see results only through logs, the event bus and that stored flag.
 */
package com.valtalix.android.kinder.retrofit;

import android.util.Log;

import com.valtalix.android.kinder.DefaultPreferences;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.model.holder.EmptyEvent;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.retrofit.function.ResponseFunction;

import org.greenrobot.eventbus.EventBus;

public class UrlRequestHelper {

    /**
     * Blocks a second appStart request while one is in flight; both callbacks clear it.
     */
    private static boolean activating;
    /**
     * Null until first loaded from preferences, then kept in memory.
     */
    private static Boolean activated;

    public static void checkEditable() {
        KwaiApp.getKinderService().editable().map(new ResponseFunction<>()).subscribe(
                integerActionResponse -> Log.d("UrlRequestHelper", "checkClosure success"),
                throwable -> {
                    Log.e("UrlRequestHelper", "checkClosure failed", throwable);
                    // Only error code 270 posts EmptyEvent; any other failure is only logged.
                    if (270 == ExceptionHandler.getErrorCode2(throwable)) {
                        EventBus.getDefault().post(new EmptyEvent());
                    }

                });
    }

    public static void activateApp() {
        if (!activating) {
            activating = true;
            if (activated == null) {
                activated = DefaultPreferences.hasReportStart();
            }
            // When already activated, activating stays true, so every later call returns at the
            // first check without reading preferences.
            if (!activated) {
                KwaiApp.getKinderAdService().appStart("activate ").map(new ResponseFunction<>()).subscribe(
                        actionResponse -> {
                            Log.d("UrlRequestHelper", "appStart success");
                            activated = true;
                            DefaultPreferences.setHasReportStart(true);
                            activating = false;
                        },
                        throwable -> {
                            Log.e("UrlRequestHelper", "appStart failed", throwable);
                            activating = false;
                        });
            }
        }
    }
}
