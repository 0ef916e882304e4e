/*
 * Gson factory that reads and writes enum types through a name table built once per enum. create
 * passes on non-enum types and maps anonymous constant bodies back to their declaring enum, then
 * builds an adapter. The adapter's constructor walks the constants in declaration order, filling a
 * name-to-constant map (primary and alternate names) and a constant-to-name map (primary only). It
 * also records the first DefaultValue constant. read looks the string up and falls back to that
 * constant; write emits the primary name.
 */
package com.valtalix.android.kinder.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.smile.gson.annotation.enums.DefaultValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes enums by their SerializedName value and alternates. An unknown name maps to the
 * first constant marked DefaultValue, if there is one.
 */
public class EnumTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();;

        // Returning null lets Gson try other factories; Enum.class itself is excluded because it
        // has no constants to map.
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }

        // A constant with its own body is an anonymous subclass whose isEnum() is false; its
        // superclass is the declaring enum.
        if (!rawType.isEnum()) {
            rawType = rawType.getSuperclass(); // handle anonymous subclasses
        }
        return new EnumTypeAdapter(rawType);
    }

    private static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        private final Map<String, T> nameToConstant = new HashMap<String, T>();
        private final Map<T, String> constantToName = new HashMap<T, String>();
        private final T fallback;

        public EnumTypeAdapter(Class<T> classOfT) {
            T fallBackValue = null;
            try {
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    // Each enum constant is a public field named after the constant, so getField
                    // finds it and the AssertionError below is not expected.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        for (String alternate : annotation.alternate()) {
                            nameToConstant.put(alternate, constant);
                        }
                    }


                    // The fallBackValue check keeps only the first DefaultValue constant in
                    // declaration order.
                    if (classOfT.getField(constant.name()).getAnnotation(DefaultValue.class) != null && fallBackValue == null) {
                        fallBackValue = constant;

                    }

                    // The primary name is stored after the alternates, so it wins if the same
                    // string also appears as an alternate.
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);

                }
            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }

            fallback = fallBackValue;
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            // JSON null is consumed and then rejected, even when a fallback exists.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                throw new IOException("enum is null");
            }
            String name = reader.nextString();
            T result = nameToConstant.get(name);
            // For example, the unknown string "x" yields the fallback constant, or an IOException
            // naming "x" when no constant carries DefaultValue.
            if (result == null) {


                if (fallback != null) {
                    result = fallback;
                } else {
                    throw new IOException("enum is null, name " + name);
                }
            }
            return result;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null value is written as JSON null; every constant has an entry, so a non-null
            // value always gets a name.
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
