/*
 * Turns a push response JSON object into an ApiResponse. It reads result and error_msg from the
 * top level and decodes that same object as the payload type.
 */
package com.valtalix.android.kinder.push.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseResponse(json, typeOfT, context);
    }

    public ApiResponse parseResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        // The body must be a JSON object and typeOfT a parameterized ApiResponse<T>; otherwise the
        // casts here and on the next line throw ClassCastException.
        JsonObject obj = (JsonObject) json;
        Type resultType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        // A missing result counts as 1, which ResultChecker treats as success. For example,
        // {"result":2,"error_msg":"x"} gives result 2 and errorMsg x.
        int result = JsonUtils.optInt(obj, "result", 1);
        String errorMsg = JsonUtils.optString(obj, "error_msg", null);

        Object data;
        // For ApiResponse<String>, the data is the whole body's JSON text, result fields included.
        if (resultType == String.class) {
            data = json.toString();
        } else {
            data = context.deserialize(json, resultType);
        }
        return new ApiResponse<>(data, result, errorMsg);
    }
}
