/*
 * Builds the gateway's PayApi once, on first use, and hands every later caller that same instance.
 * The host comes from the GatewayPayManager settings and falls back to "localhost". Gson gets an
 * adapter that converts replies into the gateway's ApiResponse. Calls are adapted to RxJava 2
 * types.
 */
package com.velbeno.gateway.pay.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.velbeno.gateway.pay.api.GatewayPayManager;
import com.velbeno.gateway.pay.api.PayApi;
import com.velbeno.gateway.pay.core.GatewayPaySettings;
import com.velbeno.gateway.pay.response.ApiResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The gateway's API on the host it was set up with (https), replies read as the gateway's
 * ApiResponse.
 */
public final class PayServiceFactory {

  /**
   * Stays null until the first getPayApi call. After that it is never rebuilt, so later changes to
   * the settings' host have no effect on it.
   */
  private static PayApi payApi;

  private PayServiceFactory() {
  }

  public static synchronized PayApi getPayApi() {
    if (payApi == null) {
      GatewayPaySettings settings = GatewayPayManager.getInstance().getSettings();
      // Both a missing settings object and a missing host fall back to "localhost".
      String host = settings == null || settings.host == null ? "localhost" : settings.host;
      Gson gson = new GsonBuilder()
          .registerTypeAdapter(ApiResponse.class, (JsonDeserializer<ApiResponse<?>>) (json, type, context) -> {
            // Parsing is handed to the library's ApiResponse deserializer. Its data, result and
            // error message are then copied into the gateway's own ApiResponse.
            com.allarex.retrofit.model.ApiResponse<?> r =
                new com.allarex.retrofit.model.ApiResponseDeserializer().deserialize(json, type, context);
            return new ApiResponse<>(r.getData(), r.getResult(), r.getErrorMessage());
          })
          .create();
      payApi = new Retrofit.Builder()
          .baseUrl("https://" + host + "/")
          .addConverterFactory(GsonConverterFactory.create(gson))
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build()
          .create(PayApi.class);
    }
    return payApi;
  }
}
