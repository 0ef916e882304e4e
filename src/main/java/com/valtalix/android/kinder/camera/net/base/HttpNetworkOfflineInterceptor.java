/*
 * Lets requests fall back to OkHttp's disk cache when the device reports no network connection.
 */
package com.valtalix.android.kinder.camera.net.base;

import com.valtalix.android.kinder.camera.util.NetworkUtils3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpNetworkOfflineInterceptor implements Interceptor {

    private static final String TAG = "HttpNetworkOfflineInterceptor";
    private static final int TIMEOUT_DISCONNECT = 60 * 60 * 24 * 7;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // With no connection, the request is marked only-if-cached and accepts cached copies up to
        // 604800 seconds (60*60*24*7, seven days) stale. If no usable copy exists, OkHttp answers
        // with a 504 response instead of going to the network.
        if (!NetworkUtils3.isNetworkAvailable()) {
            //离线缓存
            request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + TIMEOUT_DISCONNECT).build();
        }

        Response originalResponse = chain.proceed(request);
        return originalResponse;
    }
}
