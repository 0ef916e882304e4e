/*
 * Turns any non-IO exception thrown further down the OkHttp chain into an IOException wrapping it,
 * while rethrowing IOExceptions unchanged.
 */
package com.kwai.gzone.live.opensdk.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class IoExceptionInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    try {
      return chain.proceed(chain.request());
    } catch (Exception e) {
      if (e instanceof IOException) {
        throw e;
      }
      throw new IOException(e);
    }
  }
}
