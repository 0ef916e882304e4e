// Stand-in for the push SDK's PushMessageDataDeserializer: reads a payload as the app's message class.
package com.velbeno.gifshow.push.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** A payload given as a JSON string is read from the string. */
public class PushMessageDataDeserializer implements JsonDeserializer<PushMessageData> {

  private static final Gson GSON = new Gson();

  @Override
  public PushMessageData deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    if (json.isJsonPrimitive()) {
      return GSON.fromJson(json.getAsString(), typeOfT);
    }
    return GSON.fromJson(json, typeOfT);
  }
}
