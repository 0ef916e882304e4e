// Stand-in for the preferences library's PreferencesHelper: the app's named SharedPreferences stores.
package com.velbeno.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

  public static SharedPreferences getPreferences(Context context, String name, int mode) {
    return context.getSharedPreferences(name, mode);
  }

  public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
    return getPreferences(context, name, mode);
  }

  public static SharedPreferences get(Context context, String name, int mode) {
    return getPreferences(context, name, mode);
  }

  public static SharedPreferences obtain(Context context, String name, int mode) {
    return getPreferences(context, name, mode);
  }
}
