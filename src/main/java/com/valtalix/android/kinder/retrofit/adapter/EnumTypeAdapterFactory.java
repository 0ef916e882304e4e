/*
 * Lets Gson map enum constants to and from JSON strings using the names in their SerializedName
 * annotations. The factory returns an EnumAdapter for any enum type. The adapter builds two lookup
 * tables once from the constants' annotations, then reads and writes by looking names up in those
 * tables.
 */
package com.valtalix.android.kinder.retrofit.adapter;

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
 * Gson TypeAdapterFactory for handling enum conversion. Constants are read and written by their
 * serialized name, its alternates are also accepted, and unknown names fall back to the constant
 * marked as default. Example
 * <pre>
 * public enum MyEnum {
 *
 *   &#064;SerializedName(&quot;COOL&quot;)
 *   COOL
 * }
 * </pre>
 */
public class EnumTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        TypeAdapter<T> adapter = null;

        Class<? super T> rawType = type.getRawType();

        // Returning null for non-enum types lets Gson try its other factories; Enum itself is
        // excluded because it has no constants.
        if (Enum.class.isAssignableFrom(rawType) && rawType != Enum.class) {
            // A constant with its own body is an instance of an anonymous subclass, whose class
            // reports isEnum false; its superclass is the enum.
            if (!rawType.isEnum()) {
                rawType = rawType.getSuperclass(); // handle anonymous subclasses
            }
            adapter = new EnumAdapter(rawType);
        }

        return adapter;
    }

    private final static class EnumAdapter<T extends Enum<T>> extends TypeAdapter<T> {

        /**
         * Read table, holding each constant's serialized name and its alternates.
         */
        private final Map<String, T> nameToConstant = new HashMap<>();
        /**
         * Write table, holding only the primary name, so alternates are accepted on read but never
         * written.
         */
        private final Map<T, String> constantToName = new HashMap<>();

        private final T defaultConstant;

        public EnumAdapter(Class<T> classOfT) {
            try {
                T defaultValue = null;
                final T[] constantValues = classOfT.getEnumConstants();
                for (final T constantValue : constantValues) {
                    String name = constantValue.name();
                    // Enum constants are public fields of the enum class, so getField finds each
                    // one by its name.
                    final SerializedName serializedName = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (serializedName != null) {
                        name = serializedName.value();
                        final String[] aliases = serializedName.alternate();
                        for (final String alias : aliases) {
                            // Alternates are put first and the primary name after, so if an
                            // alternate equals some other name, the later put wins.
                            nameToConstant.put(alias, constantValue);
                        }
                    }
                    DefaultValue defaultMark = classOfT.getField(constantValue.name()).getAnnotation(DefaultValue.class);
                    // Only the first constant marked DefaultValue becomes the fallback; later
                    // marks are ignored.
                    if (defaultMark != null && defaultValue == null) {
                        defaultValue = constantValue;
                    }

                    nameToConstant.put(name, constantValue);
                    constantToName.put(constantValue, name);
                }

                defaultConstant = defaultValue;

            } catch (NoSuchFieldException e) {
                // Every constant name is a field of the enum, so this case is treated as
                // impossible.
                throw new AssertionError(e);
            }
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // A JSON null is consumed and then rejected, so a null enum field fails the whole
            // read.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                throw new IOException("enum is null");
            }

            String name = in.nextString();
            T constant = nameToConstant.get(name);
            // An unknown name falls back to the default, or fails when no constant is marked. For
            // example, "OLD" with no entry and a default FOO reads as FOO.
            if (constant == null) {
                if (defaultConstant != null) {
                    constant = defaultConstant;
                } else {
                    throw new IOException("enum is null, name " + name);
                }
            }
            return constant;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null value is written as JSON null.
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
