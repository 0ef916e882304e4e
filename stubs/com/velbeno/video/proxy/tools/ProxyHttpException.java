// Stand-in for the video proxy's ProxyHttpException: a source answered with an HTTP error code.
package com.velbeno.video.proxy.tools;

import java.io.IOException;

public class ProxyHttpException extends IOException {
  public final int mResponseCode;

  public ProxyHttpException(int responseCode, String message) {
    super(message);
    this.mResponseCode = responseCode;
  }
}
