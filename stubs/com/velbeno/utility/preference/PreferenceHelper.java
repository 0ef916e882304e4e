// Stand-in for the utility library's preference.PreferenceHelper: one named SharedPreferences store.
package com.velbeno.utility.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

  private final SharedPreferences preferences;

  private PreferenceHelper(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static PreferenceHelper get(Context context, String name) {
    return new PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
  }

  public String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public SharedPreferences.Editor editor() {
    return preferences.edit();
  }
}
