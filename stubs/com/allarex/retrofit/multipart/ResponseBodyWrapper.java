// Stand-in for the retrofit helper library's ResponseBodyWrapper: a body of unknown length read in full, so its length is known.
package com.allarex.retrofit.multipart;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class ResponseBodyWrapper extends ResponseBody {

  private final MediaType contentType;
  private final Buffer buffer = new Buffer();

  public ResponseBodyWrapper(ResponseBody body) throws IOException {
    contentType = body.contentType();
    try (BufferedSource source = body.source()) {
      buffer.writeAll(source);
    }
  }

  @Override
  public MediaType contentType() {
    return contentType;
  }

  @Override
  public long contentLength() {
    return buffer.size();
  }

  @Override
  public BufferedSource source() {
    return buffer;
  }
}
