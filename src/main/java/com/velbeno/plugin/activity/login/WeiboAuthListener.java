/*
 * Implemented by callers of the sign-in flow; onComplete receives the result values in an Android
 * Bundle.
 */
package com.velbeno.plugin.activity.login;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Told how a Weibo sign-in ended: with the token values, cancelled, or failed.
 */
public interface WeiboAuthListener {

  void onComplete(Bundle values);

  void onCancel();

  void onWeiboException(WeiboException e);
}
