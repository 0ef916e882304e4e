/*
 * Lists the SDK's local error codes 1000 to 1005, each with a fixed upper-case message. Callers
 * read the code field; for example, ChannelHeartbeat returns MSG_BODY_WRONGFUL.code for empty
 * input.
 */
package com.kwai.imsdk.internal.client;

/**
 * MessageSDK error code
 */
public final class MessageSDKErrorCode {

  public enum ERROR {
    NOT_LOGIN(1000, "NOT LOGIN"),
    DATABASE_OPEN_FAIL(1001, "DATABASE OPEN FAIL"),
    NO_NETWORK(1002, "NO NETWORK"),
    SEND_MSG_TIMEOUT(1003, "SEND MSG TIMEOUT"),
    MSG_BODY_WRONGFUL(1004, "MSG BODY WRONGFUL"),
    DATABASE_UPDATE_FAIL(1005, "DATABASE UPDATE FAIL");

    public final int code;
    public final String msg;

    ERROR(int code, String msg) {
      this.code = code;
      this.msg = msg;
    }
  }
}
