/*
 * Reports whether there is an active network that the system marks as available, using the
 * ConnectivityManager from the application context. No manager or no active network gives false.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valtalix.android.kinder.KwaiApp;

public class NetworkUtils3 {

    // 检测网络
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) KwaiApp.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
    }
}
