/*
 * Process-wide static settings with no logic of their own: the application context, a cache
 * directory, a shared Gson instance, an app key, a ready-or-failed callback and a factory that
 * builds objects by class.
 */
package com.velbeno.utility;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

public class AppConfig {
  /**
   * {@link android.content.Context} of the application
   */
  public static Context appContext;
  public static File cacheDir;
  public static Gson gson;

  public static String appKey;

  public interface StateCallback {
    void onReady();
    void onFailed();
  }

  public static StateCallback callback;

  public interface ObjectFactory {
    <T> T create(Class<T> cls);
  }

  public static ObjectFactory objectFactory;
}
