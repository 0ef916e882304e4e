/*
 * Turns a custom-message JSON object into a CustomMsgModel for Gson. The integer type field picks
 * the class that the data field is deserialized into, and the title field is copied onto the model
 * afterwards. An unknown or absent type gives null. An exception inside the switch is logged
 * instead of propagated.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kwai.logger.LogManager;

import java.lang.reflect.Type;

public class CustomMsgDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseCustomMsg(jsonElement, type, jsonDeserializationContext);
    }

    public CustomMsgModel parseCustomMsg(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Assumes a JSON object; an array or primitive throws ClassCastException here, outside the
        // try.
        JsonObject jsonObject = (JsonObject) jsonElement;
        // -1 is the fallback handed to getInt for a missing type, and it matches no case, so the
        // result is null.
        int msgType = com.velbeno.utility.utils.JsonUtils.getInt(jsonObject, "type", -1);
        JsonElement dataObject = com.velbeno.utility.utils.JsonUtils.getElement(jsonObject, "data");

        CustomMsgModel model = null;
        try {
            switch (msgType) {
                // TYPE_GIF (10000) maps data to GifMsgInfo; with no data element the model is
                // still returned with null data.
                case CustomMsgModel.TYPE_GIF: {
                    model = new CustomMsgModel();
                    model.type = msgType;
                    if (dataObject != null) {
                        model.data = jsonDeserializationContext.deserialize(dataObject, GifMsgInfo.class);
                    }
                    break;
                }
                // Card messages keep no payload even when the JSON carries a data element.
                case CustomMsgModel.TYPE_CARD:
                    model = new CustomMsgModel();
                    model.type = msgType;
                    model.data = null;
                    break;
                case CustomMsgModel.TYPE_SUPER_LIKE: {
                    model = new CustomMsgModel();
                    model.type = msgType;
                    if (dataObject != null) {
                        model.data = jsonDeserializationContext.deserialize(dataObject, LikeMsgInfo.class);
                    }
                    break;
                }
                case CustomMsgModel.TYPE_SAY_HI: {
                    model = new CustomMsgModel();
                    model.type = msgType;
                    if (dataObject != null) {
                        model.data = jsonDeserializationContext.deserialize(dataObject, SayHiInfo.class);
                    }
                    break;
                }
                case CustomMsgModel.TYPE_INTERACTIVE_MSG: {
                    model = new CustomMsgModel();
                    model.type = msgType;
                    if (dataObject != null) {
                        model.data = jsonDeserializationContext.deserialize(dataObject, InteractiveMsgInfo.class);
                    }
                    break;
                }
                default:
                    break;
            }

        } catch (Exception e) {
            // The model is created before data is parsed, so for example a GIF whose data fails to
            // parse still returns a model with type 10000, null data and its title.
            LogManager.logError("CustomMsgJsonDeserializer", "deserialize->" + e);
        }

        if (model != null) {
            // The title is read only for recognized types and becomes an empty string when absent.
            model.title = com.velbeno.utility.utils.JsonUtils.getString(jsonObject, "title", "");
        }

        return model;
    }
}
