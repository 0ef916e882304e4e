/*
 * Abstracts JSON conversion: binding to objects and lists, serialization and single-field lookup.
 */
package com.valtalix.android.kinder.camera.manager.json;

import java.lang.reflect.Type;
import java.util.List;

public interface IJson {

    <T> T fromJson(String jsonString, Class<T> classOfT);

    <T> T fromJson(String jsonString, TypeBuilder typeBuilder, Class<T> typeOfT);

    <T> T fromJson(String jsonString, Type type);

    String toJson(Object src);

    /**
     * Here the key comes first, while the typed getValue takes the JSON string first.
     */
    String getValue(String key, String jsonString);

    <T> List<T> fromJsonToList(String jsonString, Class<T> typeOfT);

    <T> T getValue(String jsonString, String name, Class<T> typeOfT);
}
