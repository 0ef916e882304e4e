/*
 * Reads a Serializable extra: a null intent gives null, and exceptions from the lookup are
 * rethrown when AppGlobals.debug is set, otherwise printed with null returned.
 */
package com.velbeno.utility;

import android.content.Intent;

import java.io.Serializable;

public class IntentUtils {
  @SuppressWarnings("unchecked")
  public static <T extends Serializable> T getSerializableExtra(Intent intent, String name) {
    if (intent == null) {
      return null;
    }
    T extra = null;
    try {
      // The generic cast is erased, so a wrong extra type fails later at the caller's assignment,
      // not inside this try.
      extra = (T)intent.getSerializableExtra(name);
    } catch (Exception e) {
      if (AppGlobals.debug) {
        throw e;
      } else {
        e.printStackTrace();
      }
    }
    return extra;
  }
}
