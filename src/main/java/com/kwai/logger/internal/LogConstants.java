/*
 * Holds the event keys sent with custom stat events; each constant carries its own string key, and
 * both getEventKey and toString return that key, not the constant name.
 */
package com.kwai.logger.internal;

public final class LogConstants {

  public enum LogEventKey {
    OBIWAN_BEFORE_BEGIN_TSAK("OBIWAN_WILL_BEGIN_TSAK"),
    OBIWAN_BEFORE_BEGIN_UPLOAD("OBIWAN_WILL_BEGIN_UPLOAD"),
    OBIWAN_DID_UPLOAD_SUCCEED("OBIWAN_DID_UPLOAD_SUCCEED"),
    OBIWAN_DID_UPLOAD_FAILED("OBIWAN_DID_UPLOAD_FAILED");

    private String mKey;

    LogEventKey(String key) {
      mKey = key;
    }

    public String getEventKey() {
      return mKey;
    }

    @Override
    public String toString() {
      return mKey;
    }
  }
}
