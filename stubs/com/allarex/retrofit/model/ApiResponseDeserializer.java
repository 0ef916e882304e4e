// Stand-in for the retrofit helper library's ApiResponseDeserializer: reads {result, error_msg, ...} into an ApiResponse.
package com.allarex.retrofit.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * The data is the whole reply object, read as the ApiResponse's type argument; a list is read from
 * the reply's array member (as the feed replies carry their items in feedInfos).
 */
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
      Type dataType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
      JsonElement body = json;
      if (List.class.isAssignableFrom(TypeToken.get(dataType).getRawType())) {
        for (Map.Entry<String, JsonElement> member : object.entrySet()) {
          if (member.getValue().isJsonArray()) {
            body = member.getValue();
            break;
          }
        }
      }
      data = context.deserialize(body, dataType);
    }
    return new ApiResponse<>(data, result, errorMessage);
  }
}
