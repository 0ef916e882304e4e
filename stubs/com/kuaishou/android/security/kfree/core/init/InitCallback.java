// Stand-in for the security SDK's InitCallback: how an engine start ended.
package com.kuaishou.android.security.kfree.core.init;

public interface InitCallback {
  void onSuccess(int code);

  void onError(int errorCode);
}
