/*
 * Shows toasts from a string or a string resource, resolving resources through the application
 * context. Every method here ends in ToastUtil.showToast, which receives only the text.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.utils.ToastUtil;

public class ToastHelper {

    public static void showToast(String text) {
        showToastInternal(KwaiApp.getAppContext().getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showToastById(@StringRes int id) {
        Context context = KwaiApp.getAppContext().getApplicationContext();
        showToastInternal(context, context.getResources().getString(id), Toast.LENGTH_SHORT);
    }

    public static void showLongToastById(@StringRes int id) {
        Context context = KwaiApp.getAppContext().getApplicationContext();
        showToastInternal(context, context.getResources().getString(id), Toast.LENGTH_LONG);
    }

    /**
     * Receives a context and duration, but passes only the text on to ToastUtil.
     */
    private static void showToastInternal(Context context, String text, int duration) {
        ToastUtil.showToast(text);
    }

    public static void showToastWithMode(String text, boolean modeChecked) {
        ToastUtil.showToast(text);
    }

    /**
     * Reads the resolution ratio mode from the data service's shared preferences; the flag passed
     * on is true for every mode except 2.
     */
    public static void showToastByResolutionMode(String text) {
        Context context = KwaiApp.getAppContext().getApplicationContext();
        int newVersionMode = Targaryen.getService(context, IDataService.class).sharedPreferences(context).getResolutionRatioMode();
        showToastWithMode(text, newVersionMode != 2);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(@StringRes int id) {
        showToastById(id);
    }
}
