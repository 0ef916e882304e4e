package com.velbeno.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtalix.android.kinder.DefaultPrefs;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.plugin.activity.login.QQSSOActivity;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.callback.IntentResultCallback;

public class QqLoginPlatform extends LoginPlatform implements LoginRedirectHandler {

  private String openId = "";
  private String accessToken = "";

  public QqLoginPlatform(Context context) {
    super(context);
  }

  public Intent buildAuthIntent(int requestCode) {

    // The Intent explicitly targets QQ's AgentActivity; scope is set both as a top-level extra and
    // inside the key_params bundle with the client and platform fields.
    Intent intent = new Intent();

    intent.putExtra("scope", getScope());

    // to qq
    intent.setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");

    // params
    Bundle bundle = new Bundle();
    bundle.putString("scope", getScope());
    bundle.putString("client_id", "YOUR_QQ_APP_ID");
    bundle.putString("pf", "openmobile_android");
    bundle.putString("need_pay", "1");

    intent.putExtra("key_request_code", requestCode);
    intent.putExtra("key_action", "action_login");
    // all params to bundle and put to intent
    intent.putExtra("key_params", bundle);

    return intent;
  }

  @Override
  public void login(Context context, IntentResultCallback callback) {
    Intent ssoIntent = new Intent(context, QQSSOActivity.class);
    // Only a BaseActivity can route the result back under request code 517; from another context
    // the activity starts with no callback.
    if (context instanceof BaseActivity) {
      ((BaseActivity) context)
          .startActivityWithCallback(ssoIntent, 517, callback);
    }
    else {
      context.startActivity(ssoIntent);
    }
  }

  @Override
  public void logout() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("tencent_token");
    editor.remove("tencent_openid");
    editor.remove("tencent_expires");
    editor.apply();
  }

  // 需要 QQ 4.1 及以上版本
  public static boolean isQqInstalled(Context context) {
    PackageManager pm;
    try {
      // Parses major and minor numbers from versionName: "5" and "4.1.2" give true, "4.0.9" gives
      // false. A missing package, a null versionName, a lone "4" (no minor part) or a non-numeric
      // part all end in false through the catches.
      pm = context.getPackageManager();
      PackageInfo pi = null;
      try {
        pi = pm.getPackageInfo("com.tencent.mobileqq", 0);
      } catch (PackageManager.NameNotFoundException e) {
      }
      if (pi != null) {
        String versionName = pi.versionName;

        try {
          String[] versionNames = versionName.split("\\.");
          if (Integer.parseInt(versionNames[0]) > 4) {
            return true;
          }
          else if (Integer.parseInt(versionNames[0]) == 4 && Integer.parseInt(versionNames[1]) >= 1) {
            return true;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return false;
  }

  @Override
  public String getToken() {
    return preferences.getString("tencent_token", null);
  }

  @Override
  public boolean isLoggedIn() {
    return preferences.getString("tencent_token", null) != null
        && preferences.getLong("tencent_expires", 0) > System.currentTimeMillis();
  }

  public boolean isAvailable() {
    return isQqInstalled(this.context);
  }

  @Override
  public int getViewId() {
    return R.id.qq;
  }

  @Override
  public String getAuthUrl() {

    // The redirect_uri is the prefix handleRedirectUrl looks for, and response_type=token returns
    // the token in that redirect; state is this instance's hashCode.
    return "https://graph.qq.com/oauth2.0/authorize?" + "display=mobile" + "&client_id="
        + "YOUR_QQ_APP_ID" + "&redirect_uri=" + StringUtils.urlEncode(
        "auth://tauth.qq.com/") + "&response_type=token" + "&scope="
        + StringUtils.urlEncode(getScope()) + "&state=" + hashCode();

  }

  private String getScope() {
    String scope = DefaultPrefs.getQqScope();
    // A missing or empty DefaultPrefs scope falls back to the built-in list.
    if (TextUtils.isEmpty(scope)) {
      scope = "get_simple_userinfo,get_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,get_idollist";
    }
    return scope;
  }

  @Override
  public int handleRedirectUrl(String url) {
    if (url.startsWith("auth://tauth.qq.com/")) {
      Uri uri = Uri.parse(url.replace("?#", "?"));
      String token = uri.getQueryParameter("access_token");
      String expire = uri.getQueryParameter("expires_in");
      if (TextUtils.isEmpty(token)) {
        ToastUtil.showToast(R.string.login_failed_prompt);
      }
      else if (token.equals(accessToken)) {
        saveToken(token, openId, expire);
      }
      else {
        saveToken(token, null, expire);
      }
      return 2;
    }
    else if (url.startsWith("https://imgcache.qq.com")) {
      Uri uri = Uri.parse(url.replace("?#", "?"));
      accessToken = uri.getQueryParameter("access_token");
      openId = uri.getQueryParameter("openid");
    }
    // The imgcache URL only records values and still reports 0, as do all other URLs.
    return 0;
  }

  @Override
  public boolean hasToken() {
    return getToken() != null;
  }

  public void saveToken(String token, String openId, String expireIn) {
    // A null or non-numeric expireIn keeps 2592000 seconds.
    long expires = 2592000;
    try {
      expires = Long.parseLong(expireIn);
    } catch (NumberFormatException e) {
      Log.e("@", "Illegal arguments: " + expireIn, e);
    }
    // 有效期提前 30 分钟结束
    expires = (expires * 1000L) + System.currentTimeMillis() - 1800000;
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("tencent_token", token);
    editor.putString("tencent_openid", openId);
    editor.putLong("tencent_expires", expires);
    // commit writes synchronously, so an isLoggedIn call right after sees the new values.
    editor.commit();
  }
}
