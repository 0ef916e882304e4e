/*
 * Turns a JSON object into a CustomMsgModel by reading its integer "type", its "title" and an
 * optional "data" element, then filling the model's data according to the type. Card messages
 * never carry data. GIF, super-like, say-hi and interactive messages hand "data" back to Gson's
 * context to deserialize into a type-specific info class. parseMsgModel does the work, and
 * deserialize only forwards to it.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

public class CustomMsgModelDeserializer implements JsonDeserializer<CustomMsgModel> {
    @Override
    public CustomMsgModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseMsgModel(json, typeOfT, context);
    }

    /**
     * The cast assumes a JSON object; any other element type throws ClassCastException. A missing
     * or unknown type, which defaults to -1, returns null. A missing title reads as "".
     */
    public CustomMsgModel parseMsgModel(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = (JsonObject) json;
        int type = JsonUtils.getInt(jsonObject, "type", -1);
        JsonElement dataElement = JsonUtils.getElement(jsonObject, "data");
        switch (type) {
            case CustomMsgModel.TYPE_CARD: {
                CustomMsgModel result = new CustomMsgModel();
                result.type = type;
                result.title = JsonUtils.getString(jsonObject, "title", "");
                // Card messages ignore any data element, so data stays null even when the JSON
                // carries one.
                result.data = null;
                return result;
            }
            case CustomMsgModel.TYPE_GIF: {
                CustomMsgModel result = new CustomMsgModel();
                // Type and title are set before data, so an exception from context.deserialize
                // still leaves them filled in.
                try {
                    result.type = type;
                    result.title = JsonUtils.getString(jsonObject, "title", "");
                    // A missing data key leaves data null without error, the same outcome as a
                    // failed parse.
                    if (dataElement != null) {
                        GifMsgInfo gifMsgInfo = context.deserialize(dataElement, GifMsgInfo.class);
                        result.data = gifMsgInfo;
                    }
                } catch (Exception e) {
                    // a data parse failure still yields the model without data
                }
                return result;
            }
            case CustomMsgModel.TYPE_SUPER_LIKE:
            case CustomMsgModel.TYPE_INTERACTIVE_MSG:
            case CustomMsgModel.TYPE_SAY_HI: {
                CustomMsgModel result = new CustomMsgModel();
                try {
                    result.type = type;
                    result.title = JsonUtils.getString(jsonObject, "title", "");
                    if (dataElement != null) {
                        // Super-like maps to LikeMsgInfo and say-hi to SayHiInfo, while
                        // interactive falls through to InteractiveMsgInfo; for example,
                        // TYPE_SAY_HI picks SayHiInfo.
                        Class<?> dataClass = type == CustomMsgModel.TYPE_SUPER_LIKE ? LikeMsgInfo.class
                                : type == CustomMsgModel.TYPE_SAY_HI ? SayHiInfo.class : InteractiveMsgInfo.class;
                        result.data = context.deserialize(dataElement, dataClass);
                    }
                } catch (Exception e) {
                    // a data parse failure still yields the model without data
                }
                return result;
            }
        }
        // Reached for -1 and for any type not listed in the switch, so callers must handle a null
        // model.
        return null;
    }
}
