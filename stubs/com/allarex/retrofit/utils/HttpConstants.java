// Stand-in for the retrofit helper library's HttpConstants: the charset and JSON media type requests use.
package com.allarex.retrofit.utils;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public final class HttpConstants {

  public static final Charset UTF_8 = Charset.forName("UTF-8");
  public static final Charset CHARSET = UTF_8;
  public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  public static final MediaType MEDIA_TYPE = JSON_MEDIA_TYPE;

  private HttpConstants() {
  }
}
