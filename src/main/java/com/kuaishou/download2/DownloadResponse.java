/*
 * Result of one HTTP request as the worker and stages use it: status code, declared content length
 * and body stream. The worker closes it after all stages have run, and close tolerates a null
 * stream.
 */
package com.kuaishou.download2;

import java.io.IOException;
import java.io.InputStream;

public class DownloadResponse {

  private final int statusCode;
  private final int contentLength;
  private final InputStream stream;

  public DownloadResponse(int statusCode, int contentLength, InputStream inputStream) {
    this.statusCode = statusCode;
    this.contentLength = contentLength;
    this.stream = inputStream;
  }

  int getStatusCode() {
    return statusCode;
  }

  public int getContentLength() {
    return contentLength;
  }

  InputStream getStream() {
    return stream;
  }

  public void close() throws IOException {
    if (stream != null) {
      stream.close();
    }
  }
}
