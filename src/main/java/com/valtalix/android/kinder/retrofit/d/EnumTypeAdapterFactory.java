/*
 * Gson factory that handles every enum type with an adapter built from the enum's constants. The
 * adapter maps each wire name to its constant, and each constant to its primary name. A wire name
 * is the @SerializedName value (or the constant name when that is absent) plus any alternates.
 * Reading rejects JSON null. An unknown name falls back to the first constant marked
 * @DefaultValue, and without one it fails with IOException.
 */
package com.valtalix.android.kinder.retrofit.d;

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

public class EnumTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        final Class<Enum> ENUM = Enum.class;
        final Class<? super T> TOKEN = typeToken.getRawType();
        // Matches enum types and constant-body subclasses, but not Enum itself. Other types return
        // null, so Gson tries its next factory.
        if (ENUM.isAssignableFrom(TOKEN) && TOKEN != ENUM) {
            // constants with a body are subclasses of the declaring enum
            Class type;
            if (!TOKEN.isEnum()) {
                // A constant-body class has isEnum false and no enum constants of its own, so its
                // declaring enum is used instead.
                type = TOKEN.getSuperclass();
            } else {
                type = TOKEN;
            }
            EnumTypeAdapter adapter = new EnumTypeAdapter(type);
            return (TypeAdapter<T>) adapter;
        }
        return null;
    }

    private static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {

        private final Map<String, T> nameToConstant = new HashMap<>();

        private final Map<T, String> constantToName = new HashMap<>();

        private final T defaultConstant;

        public EnumTypeAdapter(Class<T> classOfT) {
            try {
                T defaultValue = null;
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    // getField finds each constant's public static field. A NoSuchFieldException
                    // is rethrown as an AssertionError below.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        // Alternates only map names to constants for reading; writing always uses
                        // the primary name.
                        for (String alternate : annotation.alternate()) {
                            nameToConstant.put(alternate, constant);
                        }
                    }
                    DefaultValue defaultValueAnno = classOfT.getField(constant.name()).getAnnotation(DefaultValue.class);
                    if (defaultValueAnno != null) {
                        // Only the first constant in declaration order that carries @DefaultValue
                        // becomes the default; later marked constants are ignored.
                        if (defaultValue == null) {
                            defaultValue = constant;
                        }
                    }
                    // The primary name is put after the alternates. When two constants share a
                    // name, the later put in declaration order wins.
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }
                defaultConstant = defaultValue;
            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                // The null token is consumed before the throw, so the reader is positioned past
                // it.
                in.nextNull();
                throw new IOException("enum is null");
            }
            // nextString also returns a JSON number as its text, so the number 1 matches a name
            // "1".
            String name = in.nextString();
            T constant = nameToConstant.get(name);
            // Example: with constants A and B, where B carries @DefaultValue, reading "C" returns
            // B. Without a default, the same read throws IOException naming C.
            if (constant == null) {
                if (defaultConstant != null) {
                    return defaultConstant;
                }
                throw new IOException("enum is null, name " + name);
            }
            return constant;

        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null value writes JSON null; each constant writes its primary name.
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
