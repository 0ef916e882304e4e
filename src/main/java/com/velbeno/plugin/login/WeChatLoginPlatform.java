/*
 * WeChat login: login opens WeChatSSOActivity, and saveAuthorizationCode stores a code under
 * "wechat_authorization_code", the only key isLoggedIn and getToken read and logout removes. Being
 * logged in means just that this key holds a value; no expiry is kept. isWxAppInstalled checks
 * that WeChat is present and reports a high enough API level.
 */
package com.velbeno.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.velbeno.plugin.activity.login.WeChatSSOActivity;
import com.velbeno.utility.callback.IntentResultCallback;

public class WeChatLoginPlatform extends LoginPlatform {

  public WeChatLoginPlatform(Context context) {
    super(context);
  }

  @Override
  public void login(Context context, IntentResultCallback callback) {
    Intent intent = new Intent(context, WeChatSSOActivity.class);
    // Only a BaseActivity gets the result back under request code 519; other contexts start the
    // activity with no callback.
    if (context instanceof BaseActivity) {
      ((BaseActivity) context)
          .startActivityWithCallback(intent, 519, callback);
    }
    else {
      context.startActivity(intent);
    }
  }

  @Override
  public void logout() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("wechat_authorization_code");
    editor.apply();
  }

  @Override
  public boolean isLoggedIn() {
    boolean loggedIn = preferences.getString("wechat_authorization_code", null) != null;
    return loggedIn;
  }

  public boolean isWxAppInstalled() {

    // A new IWXAPI is created on each call; both an installed app and a supported API level of at
    // least 570425345 are required.
    IWXAPI mWxApi =
        WXAPIFactory.createWXAPI(context.getApplicationContext(),
            "YOUR_WECHAT_APP_ID", true);

    // 要求的最低微信 API 版本
    boolean available = mWxApi.isWXAppInstalled()
        && mWxApi.getWXAppSupportAPI() >= 570425345;
    return available;
  }

  @Override
  public String getToken() {
    String token = preferences.getString("wechat_authorization_code", null);
    return token;
  }

  @Override
  public int getViewId() {
    return R.id.wechat;
  }

  public void saveAuthorizationCode(String code) {
    preferences.edit().putString("wechat_authorization_code", code).apply();
  }

}
