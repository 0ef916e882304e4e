// Stand-in for the payment gateway's AuthResult: an Alipay authorization's status, code and auth code.
package com.velbeno.gateway.pay.response;

import java.util.Map;

/** The map holds resultStatus and result; result is "k=v&k=v" with result_code and auth_code. */
public class AuthResult {

  private final String resultStatus;
  private final String resultCode;
  private final String authCode;

  public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
    resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    String result = rawResult == null ? null : rawResult.get("result");
    String code = null;
    String auth = null;
    if (result != null) {
      for (String pair : result.split("&")) {
        int eq = pair.indexOf('=');
        if (eq < 0) {
          continue;
        }
        String value = pair.substring(eq + 1);
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
          value = value.substring(1, value.length() - 1);
        }
        if (pair.startsWith("result_code=")) {
          code = value;
        } else if (pair.startsWith("auth_code=")) {
          auth = value;
        }
      }
    }
    resultCode = code;
    authCode = auth;
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getResultCode() {
    return resultCode;
  }

  public String getAuthCode() {
    return authCode;
  }
}
