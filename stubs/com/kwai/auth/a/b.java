// Stand-in for the Kwai auth SDK's obfuscated sign-in result: the authorization code and whether the user is new.
package com.kwai.auth.a;

public class b {

  private final String code;
  private final boolean newUser;

  public b(String code, boolean newUser) {
    this.code = code;
    this.newUser = newUser;
  }

  public String c() {
    return code;
  }

  public boolean f() {
    return newUser;
  }
}
