/*
 * Named upload speed limits, each carrying an int read through getValue; NO_LIMIT uses 0.
 */
package com.kwai.logger.upload;

public enum  UploadSpeedLimit {
  NO_LIMIT(0), // 0 means no limit
  LIMIT_NORMAL_S(1000),
  LIMIT_SLOW_S(2000);

  int value;

  UploadSpeedLimit(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
