/*
 * Static JSON helpers over one shared Gson instance with HTML escaping turned off, so characters
 * such as < and & are written as they are.
 */
package com.kwai.chat.sdk.logreport.utils;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@Keep
public class GsonUtil {

    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

    public static <T> T fromJson(String json, Class<T> clazz){
        return sGson.fromJson(json, clazz);
    }

    public static String toJson(Object value){
        return sGson.toJson(value);
    }
}
