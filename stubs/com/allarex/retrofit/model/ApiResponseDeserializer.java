// Stand-in for the retrofit helper library's ApiResponseDeserializer: reads {result, error_msg, ...} into an ApiResponse.
package com.allarex.retrofit.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The data is the whole reply object, read as the ApiResponse's type argument. */
public class ApiResponseDeserializer implements JsonDeserializer<ApiResponse<?>> {

  @Override
  public ApiResponse<?> deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    JsonObject object = json.getAsJsonObject();
    int result = object.has("result") ? object.get("result").getAsInt() : 0;
    JsonElement message = object.get("error_msg");
    String errorMessage = message == null || message.isJsonNull() ? null : message.getAsString();
    Object data = null;
    if (typeOfT instanceof ParameterizedType) {
      data = context.deserialize(json, ((ParameterizedType) typeOfT).getActualTypeArguments()[0]);
    }
    return new ApiResponse<>(data, result, errorMessage);
  }
}
