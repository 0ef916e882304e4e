/*
 * Weibo login: login opens WeiboSSOActivity, saveToken stores token, uid and expiry, and
 * isLoggedIn requires all three with an expiry still in the future. logout asks the Weibo API to
 * revoke the token on a background thread while clearing the stored keys right away.
 * createWeiboApi builds the AuthInfo with the app key, callback URL and scope.
 */
package com.velbeno.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.allarex.retrofit.utils.HttpUtil;
import com.kwai.async.AsyncExecutor;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.plugin.activity.login.WeiboSSOActivity;
import com.velbeno.utility.callback.IntentResultCallback;

public class WeiboLoginPlatform extends LoginPlatform {

  private final static String TAG = WeiboLoginPlatform.class.getName();


  public WeiboLoginPlatform(Context context) {
    super(context);
  }

  @Override
  public void login(Context context, IntentResultCallback callback) {
    Intent intent = new Intent(context, WeiboSSOActivity.class);
    // Only a BaseActivity gets the result back under request code 516; other contexts start the
    // activity with no callback.
    if (context instanceof BaseActivity) {
      ((BaseActivity) context)
          .startActivityWithCallback(intent, 516, callback);
    }
    else {
      context.startActivity(intent);
    }
  }

  @Override
  public void logout() {
    // token and uid are read before the keys are removed, because the background task may run
    // after the commit below and would then find nothing stored.
    final String token = getToken();
    final String uid = getUserId();
    // The revoke request is skipped when either value is empty, but the keys are still cleared.
    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
      AsyncExecutor.execute(() -> {
        try {
          String response = HttpUtil.get(
              "https://api.weibo.com/oauth2/revokeoauth2?access_token=" + token);
          Log.d("@", "Weibo logout: " + response);
        } catch (Throwable e) {
          Log.e("@", "fail to logout sina weibo", e);
        }
      });
    }

    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("weibo_token");
    editor.remove("weibo_uid");
    editor.remove("weibo_expires");
    editor.commit();
  }

  @Override
  public boolean isLoggedIn() {
    boolean loggedIn = preferences.getString("weibo_token", null) != null
        && preferences.getString("weibo_uid", null) != null
        && preferences.getLong("weibo_expires", 0) > System.currentTimeMillis();
    return loggedIn;
  }

  @Override
  public String getToken() {
    return preferences.getString("weibo_token", null);
  }

  public String getUid() {
    return preferences.getString("weibo_uid", null);
  }

  public void saveToken(String token, String uid, String expireIn) {
    // A null or non-numeric expireIn keeps 2592000 seconds; e.g. "3600" gives now + 3600000 -
    // 1800000 = now + 1800000 ms.
    long expires = 2592000L;
    try {
      expires = Long.parseLong(expireIn);
    } catch (NumberFormatException e) {
      Log.e(TAG, "Illegal arguments: " + expireIn, e);
    }
    // 有效期提前 30 分钟结束
    expires = (expires * 1000L) + System.currentTimeMillis() - 1800000L;
    // An empty token or uid only shows a toast and writes nothing, so earlier stored values
    // remain.
    if (token == null || token.length() == 0 || uid == null || uid.length() == 0) {
      ToastUtil.showToast(R.string.login_failed_prompt);
    }
    else {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("weibo_uid", uid);
      editor.putString("weibo_token", token);
      editor.putLong("weibo_expires", expires);
      editor.commit();
    }
  }

  public String getUserId() {
    return getUid();
  }

  @Override
  public int getViewId() {
    return R.id.sina;
  }

  public static AuthInfo createWeiboApi(Context context) {
    AuthInfo weiboApi = new AuthInfo(context,
        "YOUR_WEIBO_APP_KEY",
        "http://www.app-host.example/i/connect/cbsina",
        "email,friendships_groups_read,,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    return weiboApi;
  }

}
