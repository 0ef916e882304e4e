// Stand-in for the retrofit library's ApiResponseAdapter: reads and writes ApiResponse as one JSON object.
package com.velbeno.retrofit.model;

import com.allarex.retrofit.model.ApiResponseDeserializer;
import com.allarex.retrofit.model.ApiResponseSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ApiResponseAdapter implements JsonDeserializer<ApiResponse<?>>,
    JsonSerializer<com.allarex.retrofit.model.ApiResponse<?>> {

  @Override
  public ApiResponse<?> deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    com.allarex.retrofit.model.ApiResponse<?> r =
        new ApiResponseDeserializer().deserialize(json, typeOfT, context);
    return new ApiResponse<>(r.getData(), r.getResult(), r.getErrorMessage());
  }

  @Override
  public JsonElement serialize(com.allarex.retrofit.model.ApiResponse<?> src, Type typeOfSrc,
      JsonSerializationContext context) {
    return new ApiResponseSerializer().serialize(src, typeOfSrc, context);
  }
}
