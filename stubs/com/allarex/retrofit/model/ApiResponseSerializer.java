// Stand-in for the retrofit helper library's ApiResponseSerializer: writes an ApiResponse back as one object.
package com.allarex.retrofit.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** The data's members, then result and error_msg. */
public class ApiResponseSerializer implements JsonSerializer<ApiResponse<?>> {

  @Override
  public JsonElement serialize(ApiResponse<?> src, Type typeOfSrc, JsonSerializationContext context) {
    JsonElement data = src.getData() == null ? null : context.serialize(src.getData());
    JsonObject object = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    object.addProperty("result", src.getResult());
    if (src.getErrorMessage() != null) {
      object.addProperty("error_msg", src.getErrorMessage());
    }
    return object;
  }
}
