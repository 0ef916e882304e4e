// Stand-in for the retrofit helper library's HttpUtil: a blocking GET that returns the body text.
package com.allarex.retrofit.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpUtil {

  private static final OkHttpClient CLIENT = new OkHttpClient();

  private HttpUtil() {
  }

  public static String get(String url) throws IOException {
    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
      return response.body() == null ? "" : response.body().string();
    }
  }
}
