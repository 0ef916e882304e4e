// Stand-in for the utility library's utils.JsonUtils: members of a Gson JsonObject with defaults.
package com.velbeno.utility.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtils {

  private static JsonElement value(JsonObject object, String key) {
    JsonElement e = object == null ? null : object.get(key);
    return e == null || e.isJsonNull() ? null : e;
  }

  public static JsonElement getElement(JsonObject object, String key) {
    return value(object, key);
  }

  public static int getInt(JsonObject object, String key, int defaultValue) {
    JsonElement e = value(object, key);
    try {
      return e == null ? defaultValue : e.getAsInt();
    } catch (RuntimeException ex) {
      return defaultValue;
    }
  }

  public static String getString(JsonObject object, String key, String defaultValue) {
    JsonElement e = value(object, key);
    return e == null || !e.isJsonPrimitive() ? defaultValue : e.getAsString();
  }

  public static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
    JsonElement e = value(object, key);
    try {
      return e == null ? defaultValue : e.getAsBoolean();
    } catch (RuntimeException ex) {
      return defaultValue;
    }
  }

  public static int optInt(JsonObject object, String key, int defaultValue) {
    return getInt(object, key, defaultValue);
  }

  public static String optString(JsonObject object, String key, String defaultValue) {
    return getString(object, key, defaultValue);
  }
}
