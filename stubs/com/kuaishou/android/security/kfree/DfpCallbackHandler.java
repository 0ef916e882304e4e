// Stand-in for the security SDK's DfpCallbackHandler: passes the fingerprint service's callback calls on to the app's ISecurityDfpCallback.
package com.kuaishou.android.security.kfree;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DfpCallbackHandler implements InvocationHandler {
  private final ISecurityDfpCallback callback;

  public DfpCallbackHandler(ISecurityDfpCallback callback) {
    this.callback = callback;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    if (callback == null) {
      return null;
    }
    if ("onSuccess".equals(method.getName()) && args != null && args.length == 1) {
      callback.onSuccess((String) args[0]);
    } else if ("onFailed".equals(method.getName()) && args != null && args.length == 2) {
      callback.onFailed((Integer) args[0], (String) args[1]);
    }
    return null;
  }
}
