/*
 * Base for each login platform: subclasses share an application Context and the private
 * SharedPreferences file named KwaiApp.NAME, where each keeps its own token keys.
 */
package com.velbeno.plugin.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.preferences.PreferencesHelper;
import com.velbeno.utility.callback.IntentResultCallback;

public abstract class LoginPlatform {

  protected Context context;

  protected SharedPreferences preferences;

  public LoginPlatform(Context context) {
    if (context != null) {
      // The application context is kept rather than the given one, so a platform does not keep an
      // Activity reachable; a null argument falls back to KwaiApp.getAppContext().
      this.context = context.getApplicationContext();
    }
    else {
      this.context = KwaiApp.getAppContext();
    }

    preferences = PreferencesHelper.getPreferences(this.context, KwaiApp.NAME, Context.MODE_PRIVATE);
  }

  /**
   * Static, so it needs no instance; removes the three keys QqLoginPlatform writes plus the WeChat
   * code key in one apply.
   */
  public static void clearAllTokens() {
    Context context = KwaiApp.getAppContext();
    SharedPreferences prefs = PreferencesHelper.getPreferences(context, KwaiApp.NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove("tencent_token");
    editor.remove("tencent_openid");
    editor.remove("tencent_expires");

    editor.remove("wechat_authorization_code");

    editor.apply();
  }

  public abstract void login(Context context, IntentResultCallback callback);

  public abstract void logout();

  public abstract boolean isLoggedIn();

  public abstract String getToken();

  public abstract int getViewId();

}
