/*
 * Builds an AccountResponse from the JSON object ResultDeserializer hands on: isNewUser, a
 * TokenInfo parsed from that whole object, and the nested snsProfile when present.
 */
package com.valtalix.android.kinder.account.login.api;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valtalix.android.kinder.account.TokenInfo;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

public class AccountResponseDeserializer implements JsonDeserializer<AccountResponse> {

    @Override
    public AccountResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

return parseAccountResponse(json, typeOfT, context);

    }

    public AccountResponse parseAccountResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Log.e("XXXXX", "deserialize account");

        // A non-object element such as JSON null throws ClassCastException here.
        JsonObject jsonObject = (JsonObject) json;
        boolean isNewUser = JsonUtils.getBoolean(jsonObject, "isNewUser", false);
        // The token fields are expected at the top level, beside result and isNewUser, not under a
        // token key.
        TokenInfo tokenInfo = context.deserialize(json, TokenInfo.class);
        JsonElement profileJson = JsonUtils.getElement(jsonObject, "snsProfile");

        AccountResponse response = new AccountResponse();
        response.isNewUser = isNewUser;
        response.token = tokenInfo;
        // When snsProfile is absent the profile stays null.
        response.profile = profileJson == null ? null : (SnsProfile) context.deserialize(profileJson, SnsProfile.class);

        return response;

    }

}
