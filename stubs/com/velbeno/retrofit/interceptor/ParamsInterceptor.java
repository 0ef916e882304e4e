// Stand-in for the retrofit library's ParamsInterceptor: adds the api params' query parameters and headers to each request.
package com.velbeno.retrofit.interceptor;

import com.allarex.retrofit.ApiConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {
  private final ApiConfig.ApiParams params;

  public ParamsInterceptor(ApiConfig.ApiParams params) {
    this.params = params;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl.Builder url = request.url().newBuilder();
    for (Map.Entry<String, String> e : params.getQueryParams().entrySet()) {
      url.setQueryParameter(e.getKey(), e.getValue());
    }
    Request.Builder builder = request.newBuilder().url(url.build());
    for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
      // A value not known yet (a device or global id) is left out: a header can't hold null.
      if (e.getValue() != null) {
        builder.header(e.getKey(), e.getValue());
      }
    }
    return chain.proceed(builder.build());
  }
}
