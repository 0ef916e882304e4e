/*
 * An OkHttp interceptor that passes the request down the chain. It rethrows IOExceptions unchanged
 * and wraps any other exception in an IOException, so failures reach callers as IOException.
 */
package com.kwai.imsdk.internal.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class IoExceptionInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Exception e) {
            if (e instanceof IOException) throw e;
            else throw new IOException(e);
        }
    }
}
