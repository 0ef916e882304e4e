// Stand-in for the Kwai auth SDK's obfuscated listener: how a Kwai sign-in ended.
package com.kwai.auth;

public interface a_2 {

  /** Signed in. */
  void a(com.kwai.auth.a.b result);

  /** Failed. */
  void a(String type, int errCode, String errMsg);

  /** Cancelled. */
  void a();
}
