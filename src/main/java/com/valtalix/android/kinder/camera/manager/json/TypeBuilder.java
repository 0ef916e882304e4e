/*
 * Collects a raw class and then, in call order, its type arguments, and builds a
 * java.lang.reflect.Type that Gson can use to read generic JSON. newInstance starts a chain, each
 * addTypeParam appends an argument and returns the same builder, and build makes the type.
 */
package com.valtalix.android.kinder.camera.manager.json;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a parameterized type for Gson, such as BaseResponse&lt;MusicData&gt; or List&lt;T&gt;.
 */
public class TypeBuilder {

    private final Class<?> mRawType;
    /**
     * Kept in insertion order: the first added parameter becomes the first type argument.
     */
    private final List<Type> mTypeParams = new ArrayList<>();

    private TypeBuilder(Class<?> rawType) {
        mRawType = rawType;
    }

    public static TypeBuilder newInstance(Class<?> rawType) {
        return new TypeBuilder(rawType);
    }

    public TypeBuilder addTypeParam(Type typeParam) {
        mTypeParams.add(typeParam);
        return this;
    }

    /** The raw type alone when no parameter was added. */
    public Type build() {
        if (mTypeParams.isEmpty()) {
            return mRawType;
        }
        // Example: List.class with one added String.class gives the type List<String>, so Gson
        // fills a list of strings rather than raw maps.
        return TypeToken.getParameterized(mRawType, mTypeParams.toArray(new Type[0])).getType();
    }
}
