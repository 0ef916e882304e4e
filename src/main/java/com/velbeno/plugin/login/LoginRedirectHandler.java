/*
 * Contract for platforms that complete login through web redirects.
 */
package com.velbeno.plugin.login;

public interface LoginRedirectHandler {
  /**
   * @return 0：未处理，2：已处理
   */
  int handleRedirectUrl(String url);

  String getAuthUrl();

  boolean hasToken();
}
