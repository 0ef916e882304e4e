// Stand-in for the retrofit helper library's ParamsSplitter: which params go in the signed query and which in the body.
package com.allarex.retrofit.utils;

import android.util.Pair;

import com.allarex.retrofit.ApiConfig;

import java.util.HashMap;
import java.util.Map;

public final class ParamsSplitter {

  private ParamsSplitter() {
  }

  /**
   * First the query params, then the body params. A GET sends everything in the query: its own
   * params with the app's common query params and form fields. Any other method keeps only the
   * common query params in the query; the url's params and the common form fields go in the body,
   * where the request's own values win.
   */
  public static Pair<Map<String, String>, Map<String, String>> split(ApiConfig.ApiParams signer,
      Map<String, String> signParams, Map<String, String> bodyParams, boolean isGet) {
    Map<String, String> query = new HashMap<>(signer.getQueryParams());
    Map<String, String> body = new HashMap<>();
    if (isGet) {
      query.putAll(signer.getFormFields());
      query.putAll(signParams);
    } else {
      body.putAll(signer.getFormFields());
      body.putAll(bodyParams);
    }
    return new Pair<>(query, body);
  }
}
