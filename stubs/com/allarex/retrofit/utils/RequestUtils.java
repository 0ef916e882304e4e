// Stand-in for the retrofit helper library's RequestUtils: a request with one more header.
package com.allarex.retrofit.utils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public final class RequestUtils {

  private RequestUtils() {
  }

  public static Request withHeader(Request request, String name, String value) {
    return value == null ? request : request.newBuilder().header(name, value).build();
  }

  /** The params as one header, written as a url-encoded form (k1=v1&k2=v2). */
  public static Request withParams(Request request, String name, Map<String, String> params) {
    if (params == null || params.isEmpty()) {
      return request;
    }
    FormBody.Builder form = new FormBody.Builder();
    for (Map.Entry<String, String> e : params.entrySet()) {
      form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
    }
    FormBody body = form.build();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < body.size(); i++) {
      if (i > 0) {
        sb.append('&');
      }
      sb.append(body.encodedName(i)).append('=').append(body.encodedValue(i));
    }
    return withHeader(request, name, sb.toString());
  }
}
