// Stand-in for the retrofit library's RetryInterceptor: sends a request again, up to the given count, when it fails with an I/O error.
package com.velbeno.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
  private final int maxRetries;

  public RetryInterceptor(int maxRetries) {
    this.maxRetries = maxRetries;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    IOException last = null;
    for (int attempt = 0; attempt <= maxRetries; attempt++) {
      try {
        return chain.proceed(chain.request());
      } catch (IOException e) {
        last = e;
      }
    }
    throw last;
  }
}
