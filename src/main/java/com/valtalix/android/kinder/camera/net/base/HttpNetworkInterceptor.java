package com.valtalix.android.kinder.camera.net.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Overrides the server's caching headers so that a cache reading these responses keeps them for 60
 * seconds.
 */
public class HttpNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .removeHeader("pragma")
                .header("Cache-Control", "max-age=" + 60)
                .build();
    }
}
