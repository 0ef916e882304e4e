// Stand-in for the retrofit library's RetrofitParams: the common query params and headers of a service.
package com.velbeno.retrofit;

import java.util.HashMap;
import java.util.Map;

public class RetrofitParams {

  public final Map<String, String> queryParams = new HashMap<>();
  public final Map<String, String> headers = new HashMap<>();
}
