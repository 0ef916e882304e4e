/*
 * Holds two shared Gson instances. handleResponse decodes with plainGson, which uses default
 * settings.
 */
package com.kwai.gzone.live.opensdk.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHolder {
  public static final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().enableComplexMapKeySerialization().create();
  public static final Gson plainGson = new GsonBuilder().create();
}
