// Stand-in for the Kwai logger's PreferenceUtils: the logger's own settings.
package com.kwai.logger.utils;

import android.content.Context;

public final class PreferenceUtils {

  private PreferenceUtils() {
  }

  public static String getString(Context context, String key, String defaultValue) {
    return context.getSharedPreferences("obiwan", Context.MODE_PRIVATE).getString(key, defaultValue);
  }
}
