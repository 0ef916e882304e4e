/*
 * Starts a Kwai authorization from an Activity and turns its outcome into an IntentResultCallback
 * result. login stores the callback in activityCallback, sends the request through b_2, and passes
 * authListener to b_2.a().a; each of authListener's three handlers reports to that stored callback
 * and then passes authListener to b_2.a().b. A non-empty returned code is saved under
 * "kwai_authorization_code", which isLoggedIn and getToken read and logout removes.
 */
package com.velbeno.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kwai.auth.b_2;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.callback.IntentResultCallback;

public class KwaiLoginPlatform extends LoginPlatform {

  private IntentResultCallback activityCallback;

  /**
   * hashCode in the tag separates log lines written by different instances.
   */
  private String tag = "KwaiLoginPlatform@" + hashCode();

  public KwaiLoginPlatform(Context context) {
    super(context);

    if (b_2.a().c() == null) {
      b_2.a().a(KwaiApp.getAppContext());
    }
  }

  @Override
  public void login(Context context, IntentResultCallback callback) {
    // Each login replaces the stored callback, so only the latest caller receives the result.
    this.activityCallback = callback;
    LogManager.logWarning(tag, "login mActivityCallback=" + callback);

    // With any other context nothing is sent and authListener is not passed to b_2, though the
    // callback is still stored.
    if (context instanceof Activity) {
      // The last argument is 1 when isSdkReady returns true and 2 otherwise.
      b_2.a().c().a((Activity) context, new com.kwai.auth.login.kwailogin.a_2("YOUR_KWAI_APP_ID",
          "user_info,watch_live", "uget_state_test", "code",
          isSdkReady() ? 1 : 2));

      b_2.a().a(authListener);
    }
  }

  @Override
  public void logout() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("kwai_authorization_code");
    editor.apply();
  }

  @Override
  public boolean isLoggedIn() {
    boolean loggedIn = preferences.getString("kwai_authorization_code", null) != null;
    return loggedIn;
  }

  public boolean isSdkReady() {
    // Repeats the constructor's null-guarded call, so c() is checked again before c().c() is read.
    if (b_2.a().c() == null) {
      b_2.a().a(KwaiApp.getAppContext());
    }
    boolean available = b_2.a().c().c();
    return available;
  }

  @Override
  public String getToken() {
    String token = preferences.getString("kwai_authorization_code", null);
    return token;
  }

  @Override
  public int getViewId() {
    return R.id.kwai;
  }

  public void saveAuthorizationCode(String code) {
    preferences.edit().putString("kwai_authorization_code", code).apply();
  }


  private com.kwai.auth.a_2 authListener = new com.kwai.auth.a_2() {
    @Override
    public void a(@NonNull com.kwai.auth.a.b result) {
      String code = result.c();
      boolean isNewUser = result.f();
      // An empty code is not saved, so an earlier stored code stays in place, yet the callback
      // below still receives RESULT_OK.
      if (!TextUtils.isEmpty(code)) {
        saveAuthorizationCode(code);
      }

      LogManager.logWarning(tag, "onSuccess isNewUser=" + isNewUser);
      if (activityCallback != null) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("is_new_user", isNewUser);
        activityCallback.onResult(Activity.RESULT_OK, intent);
      }

      b_2.a().b(authListener);
    }

    @Override
    public void a(String type, int errCode, String errMsg) {
      ToastUtil.savePendingActivityToast(null, errMsg);

      LogManager.logWarning(tag, "onFailed errCode=" + errCode + " errMsg " + errMsg);
      if (activityCallback != null) {
        Intent intent = new Intent();
        // Failure passes the platform's errCode, while cancel below uses -100, so the caller can
        // tell them apart under the same RESULT_CANCELED.
        intent.putExtra("errCode", errCode);
        activityCallback.onResult(Activity.RESULT_CANCELED, intent);
      }

      b_2.a().b(authListener);
    }

    @Override
    public void a() {
      LogManager.logWarning(tag, "onCancel mActivityCallback=" + activityCallback);
      ToastUtil.savePendingActivityToast(null, "登录取消");
      if (activityCallback != null) {
        Intent intent = new Intent();
        intent.putExtra("errCode", -100);
        activityCallback.onResult(Activity.RESULT_CANCELED, intent);
      }

      b_2.a().b(authListener);
    }
  };

}
