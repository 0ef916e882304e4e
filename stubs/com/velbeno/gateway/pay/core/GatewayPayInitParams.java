// Stand-in for the payment gateway's GatewayPayInitParams: what the app tells the gateway about itself and the user.
package com.velbeno.gateway.pay.core;

import android.content.Context;

import com.velbeno.retrofit.RetrofitConfig;

import java.util.List;

public interface GatewayPayInitParams extends RetrofitConfig {
  String getSecurity();

  boolean isAllowedUrl(String url);

  List<String> getHostList();

  Context getContext();

  int getAppId();

  String getAppName();

  String getAppVersion();

  String getRelease();

  String getManufacturer();

  String getDeviceId();

  String getChannel();

  String getCountryCode();

  String getLatitude();

  String getLongitude();

  String getUserId();

  String getToken();

  String getLanguage();

  String getOsName();

  String getDeviceModel();

  String getNetworkType();

  String getVersionCode();

  String getUserAgent();

  String getAcceptLanguage();
}
