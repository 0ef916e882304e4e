/*
 * Implements IJson on one Gson instance that the static initializer creates and every call shares.
 * Each method either hands the string straight to Gson or first parses it into a JSON tree to read
 * one field.
 */
package com.valtalix.android.kinder.camera.manager.json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.List;

public class GsonJson implements IJson {

    static IJson sGsonJson;
    static Gson sGson;

    static {
        sGson = new Gson();
    }

    private GsonJson() {

    }

    public static IJson getInstance() {
        if (sGsonJson == null) {
            synchronized (GsonJson.class) {
                if (sGsonJson == null) {
                    sGsonJson = new GsonJson();
                }
            }
        }
        return sGsonJson;
    }

    @Override
    public <T> T fromJson(String jsonString, Class<T> typeOfT) {
        JsonReader jsonReader = new JsonReader(new StringReader(jsonString));
        // Lenient mode lets this overload accept loosely formed JSON, such as unquoted names or
        // single-quoted strings.
        jsonReader.setLenient(true);
        return sGson.fromJson(jsonReader, typeOfT);
    }

    @Override
    public <T> T fromJson(String jsonString, TypeBuilder typeBuilder, Class<T> typeOfT) {
        // The target type comes only from typeBuilder; typeOfT just fixes the compile-time return
        // type.
        return sGson.fromJson(jsonString, typeBuilder.build());
    }

    @Override
    public <T> T fromJson(String jsonString, Type type) {
        return sGson.fromJson(jsonString, type);
    }

    @Override
    public String toJson(Object src) {
        return sGson.toJson(src);
    }

    @Override
    public String getValue(String name, String jsonString) {
        JsonParser parser = new JsonParser();
        // The input must be a JSON object that contains name, or this throws; a number comes back
        // as its text, so {"a":1} with name a gives "1".
        return parser.parse(jsonString).getAsJsonObject().get(name).getAsString();
    }

    @Override
    public <T> List<T> fromJsonToList(String jsonString, Class<T> typeOfT) {
        // Building List<T> explicitly keeps the element type that erasure would drop, so Gson
        // creates T elements instead of generic maps.
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(typeOfT).build();
        List<T> list = sGson.fromJson(jsonString, type);
        return list;
    }


    @Override
    public <T> T getValue(String jsonString, String name, Class<T> typeOfT) {
        JsonParser parser = new JsonParser();
        JsonObject obj = parser.parse(jsonString).getAsJsonObject();
        // A missing field gives null instead of an exception.
        if (obj.get(name) != null) {
            T t = sGson.fromJson(obj.get(name), typeOfT);
            return t;
        } else {
            return null;
        }
    }
}
