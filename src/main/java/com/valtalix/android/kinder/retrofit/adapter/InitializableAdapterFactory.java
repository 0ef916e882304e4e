/*
 * Wraps Gson's normal adapter for any Initializable type so that each object read from JSON has
 * initialize called before it is returned.
 */
package com.valtalix.android.kinder.retrofit.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class InitializableAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Returning null tells Gson to use another factory for every other type.
        if (!Initializable.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        // The delegate is the adapter Gson would use without this factory, which keeps this
        // factory from wrapping itself again.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new InitializableAdapter<T>(delegate);
    }

    private static class InitializableAdapter<T> extends TypeAdapter<T> {

        private TypeAdapter<T> delegate;

        public InitializableAdapter(TypeAdapter<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // Writing passes through unchanged.
            delegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            T value = delegate.read(in);
            // A JSON null reads as null and skips initialize.
            if (value != null) {
                ((Initializable) value).initialize();
            }

            return value;
        }
    }
}
