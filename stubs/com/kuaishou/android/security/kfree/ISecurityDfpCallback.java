// Stand-in for the security SDK's ISecurityDfpCallback: the device id the fingerprint service returns, or why it could not.
package com.kuaishou.android.security.kfree;

public interface ISecurityDfpCallback {
  void onSuccess(String egid);

  void onFailed(int code, String message);
}
