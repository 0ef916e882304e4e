// Stand-in for the Kwai auth SDK's obfuscated login request: app id, scope, state, response type and login type.
package com.kwai.auth.login.kwailogin;

public class a_2 {

  public final String appId;
  public final String scope;
  public final String state;
  public final String responseType;
  public final int loginType;

  public a_2(String appId, String scope, String state, String responseType, int loginType) {
    this.appId = appId;
    this.scope = scope;
    this.state = state;
    this.responseType = responseType;
    this.loginType = loginType;
  }
}
