// Stand-in for the retrofit helper library's FileRequestBody: a file's bytes as a request body.
package com.allarex.retrofit.multipart;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

  private final File file;
  private final MediaType contentType;

  public FileRequestBody(File file, MediaType contentType) {
    this.file = file;
    this.contentType = contentType;
  }

  @Override
  public MediaType contentType() {
    return contentType;
  }

  @Override
  public long contentLength() {
    return file.length();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    try (Source source = Okio.source(file)) {
      sink.writeAll(source);
    }
  }
}
