// Stand-in for the retrofit library's RetrofitConfig: what a service's requests are built and signed with.
package com.velbeno.retrofit;

import java.util.Map;

public interface RetrofitConfig {

  /** Signs a request's params for its path. */
  interface Signer {
    String sign(String path, Map<String, String> params);
  }

  Signer getSigner();

  RetrofitParams getRetrofitParams();

  boolean isDebugMode();
}
