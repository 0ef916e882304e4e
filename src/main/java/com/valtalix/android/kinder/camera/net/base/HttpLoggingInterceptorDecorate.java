/*
 * Wraps an OkHttp HttpLoggingInterceptor whose output lines go to Android's debug log under the
 * tag "httplog", and hands it out through getLoggingInterceptor. Its level stays at the library
 * default, NONE, unless a caller changes it.
 */
package com.valtalix.android.kinder.camera.net.base;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLoggingInterceptorDecorate {

    private HttpLoggingInterceptor loggingInterceptor;

    private static final String TAG = "httplog";

    public HttpLoggingInterceptorDecorate() {
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        });
    }

    public HttpLoggingInterceptor getLoggingInterceptor() {
        return loggingInterceptor;
    }

}
