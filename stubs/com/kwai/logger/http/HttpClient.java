// Stand-in for the Kwai logger's HttpClient: holds who uploads; there is no log server to talk to.
package com.kwai.logger.http;

import com.kwai.middleware.azeroth.provider.ValueProvider;

public final class HttpClient {

  private static final HttpClient INSTANCE = new HttpClient();

  private String userName;
  private String deviceId;
  private ValueProvider debugProvider;

  public static HttpClient getInstance() {
    return INSTANCE;
  }

  public void init(String userName, String deviceId, ValueProvider debugProvider) {
    this.userName = userName;
    this.deviceId = deviceId;
    this.debugProvider = debugProvider;
  }

  public String getUserName() {
    return userName;
  }

  public String getDeviceId() {
    return deviceId;
  }
}
