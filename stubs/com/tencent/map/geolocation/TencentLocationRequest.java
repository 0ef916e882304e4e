// Stand-in for the Tencent location SDK's TencentLocationRequest: how detailed a fix is asked for.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

  public static final int REQUEST_LEVEL_GEO = 0;
  public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

  private int requestLevel = REQUEST_LEVEL_GEO;

  public static TencentLocationRequest create() {
    return new TencentLocationRequest();
  }

  public TencentLocationRequest setRequestLevel(int requestLevel) {
    this.requestLevel = requestLevel;
    return this;
  }

  public int getRequestLevel() {
    return requestLevel;
  }
}
