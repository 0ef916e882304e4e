package com.velbeno.utility;

import com.google.gson.Gson;

/**
 * The one Gson the utility callers share for writing objects out.
 */
public class JsonUtils {

  /**
   * One Gson with default settings, shared by all callers; Gson instances can be used from several
   * threads.
   */
  public static final Gson SERIALIZER = new Gson();
}
