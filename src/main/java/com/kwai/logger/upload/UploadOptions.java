/*
 * Carries upload settings; only the speed limit is present, and it is exposed through a getter
 * only.
 */
package com.kwai.logger.upload;

public class UploadOptions {
  private UploadSpeedLimit speedLimit;

  public UploadSpeedLimit getSpeedLimit() {
    return speedLimit;
  }
}
