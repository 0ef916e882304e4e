// Stand-in for the payment gateway's GatewayPayInitParamsDefaults: the default answers of GatewayPayInitParams.
package com.velbeno.gateway.pay.core;

import android.os.Build;

import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.retrofit.RetrofitParams;

public final class GatewayPayInitParamsDefaults {

  private GatewayPayInitParamsDefaults() {
  }

  public static RetrofitParams getRetrofitParams(GatewayPayInitParams params) {
    RetrofitParams retrofitParams = new RetrofitParams();
    retrofitParams.queryParams.put("appver", params.getAppVersion());
    retrofitParams.queryParams.put("did", params.getDeviceId());
    retrofitParams.queryParams.put("userId", params.getUserId());
    retrofitParams.headers.put("Accept-Language", params.getAcceptLanguage());
    return retrofitParams;
  }

  /** No gateway server here to share a key with: requests go unsigned. */
  public static RetrofitConfig.Signer getSigner(GatewayPayInitParams params) {
    return (path, map) -> "";
  }

  public static String getOsName(GatewayPayInitParams params) {
    return "android";
  }

  public static String getDeviceModel(GatewayPayInitParams params) {
    return Build.MODEL;
  }

  public static String getNetworkType(GatewayPayInitParams params) {
    return com.velbeno.utility.NetworkUtils.getMobileNetworkType(params.getContext());
  }

  public static String getVersionCode(GatewayPayInitParams params) {
    return String.valueOf(com.velbeno.utility.config.AppConfig.code);
  }

  public static String getUserAgent(GatewayPayInitParams params) {
    return com.velbeno.utility.config.AppConfig.userAgent;
  }

  public static String getAcceptLanguage(GatewayPayInitParams params) {
    return com.velbeno.utility.HandlerUtils.getLanguage();
  }
}
