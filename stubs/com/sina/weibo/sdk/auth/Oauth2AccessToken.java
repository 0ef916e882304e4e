// Stand-in for the Weibo SDK's Oauth2AccessToken: the token values a sign-in returns.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

  private final String uid;
  private final String token;
  private final long expiresTime;

  private Oauth2AccessToken(String uid, String token, long expiresTime) {
    this.uid = uid;
    this.token = token;
    this.expiresTime = expiresTime;
  }

  /** From the values "uid", "access_token" and "expires_in" (seconds from now). */
  public static Oauth2AccessToken parseAccessToken(Bundle values) {
    long expiresIn = 0;
    try {
      expiresIn = Long.parseLong(values.getString("expires_in", "0"));
    } catch (NumberFormatException ignored) {
      // no expiry given: the token counts as expired
    }
    return new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"),
        expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0);
  }

  /** Whether there is a token that has not expired. */
  public boolean a() {
    return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
  }

  public String b() {
    return uid;
  }

  public String c() {
    return token;
  }

  public long d() {
    return expiresTime;
  }
}
