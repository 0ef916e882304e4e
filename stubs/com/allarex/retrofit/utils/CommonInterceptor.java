// Stand-in for the retrofit helper library's CommonInterceptor: adds the app's common headers to each request.
package com.allarex.retrofit.utils;

import com.allarex.retrofit.ApiConfig;
import com.velbeno.utility.AppConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** The headers come from the ApiParams the app's object factory makes; none without one. */
public class CommonInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    ApiConfig.ApiParams params = AppConfig.objectFactory == null ? null
        : AppConfig.objectFactory.create(ApiConfig.ApiParams.class);
    if (params != null) {
      Request.Builder builder = request.newBuilder();
      for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
        builder.header(e.getKey(), e.getValue());
      }
      request = builder.build();
    }
    return chain.proceed(request);
  }
}
