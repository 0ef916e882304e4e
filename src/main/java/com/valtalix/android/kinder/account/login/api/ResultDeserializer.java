/*
 * Parses every ApiResponse: result and error_msg come from the top-level object, and the data is
 * parsed from that same object as the declared type argument.
 */
package com.valtalix.android.kinder.account.login.api;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.allarex.retrofit.model.ApiResponse;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResultDeserializer implements JsonDeserializer<ApiResponse> {
    @Override
    public ApiResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseResponseWrapper(json, typeOfT, context);
    }

    public ApiResponse parseResponseWrapper(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        Log.e("XXXXX", "deserialize");

        JsonObject jsonObject = (JsonObject) jsonElement;
        // Only a parameterized ApiResponse works; a raw type here throws ClassCastException.
        Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];

        // An absent result becomes 0, which ResultCheckConsumer treats as failure.
        int resultCode = JsonUtils.getInt(jsonObject, "result", 0);
        String errorMessage = JsonUtils.getString(jsonObject, "error_msg", null);
        // For String data the whole JSON text, result and error_msg included, is kept.
        Object data = dataType == String.class ? jsonElement.toString() : context.deserialize(jsonElement, dataType);
        return new ApiResponse(data, resultCode, errorMessage);

    }
}
