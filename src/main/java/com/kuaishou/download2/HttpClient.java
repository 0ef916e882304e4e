/*
 * Runs one blocking GET per download task through a single shared OkHttp client, then wraps the
 * status code, length and body stream in a DownloadResponse.
 */
package com.kuaishou.download2;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a download task's url; the response's stream is the body, to be closed by the caller.
 */
class HttpClient {

  private final OkHttpClient client = new OkHttpClient();

  DownloadResponse request(DownloadTask task) throws IOException {
    Response response = client.newCall(new Request.Builder().url(task.getUrl()).build()).execute();
    ResponseBody body = response.body();
    if (body == null) {
      // When there is no body, the length is 0 and the stream is null, so callers check the stream
      // before reading.
      return new DownloadResponse(response.code(), 0, null);
    }
    // OkHttp reports -1 when the server sends no length, and that value is passed on.
    return new DownloadResponse(response.code(), (int) body.contentLength(), body.byteStream());
  }
}
