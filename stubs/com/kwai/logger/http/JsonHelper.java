// Stand-in for the Kwai logger's JsonHelper: the Gson that reads pushed configs.
package com.kwai.logger.http;

import com.google.gson.Gson;

public final class JsonHelper {

  public static final Gson instance = new Gson();

  private JsonHelper() {
  }
}
