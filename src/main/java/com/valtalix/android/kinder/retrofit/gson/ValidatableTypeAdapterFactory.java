/*
 * Gson factory that wraps the normal adapter of each Validatable type. After each read it calls
 * validate on the resulting non-null object; writing passes straight through. create gets the
 * wrapped adapter from Gson by skipping this factory, so the wrapper does not wrap itself.
 */
package com.valtalix.android.kinder.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 实现 {@link Validatable} 的对象，在Json解析完成后就会调用 {@link Validatable#validate()}。
 */

public class ValidatableTypeAdapterFactory implements TypeAdapterFactory {

    private static class ValidatableTypeAdapter<T> extends TypeAdapter<T> {
        private TypeAdapter<T> delegate;

        public ValidatableTypeAdapter(TypeAdapter<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            delegate.write(out, value);
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            // A JSON null reads as null and is returned without validation.
            T obj = delegate.read(reader);
            if (obj != null) {
                // The cast holds because create only wraps types assignable to Validatable.
                Validatable validatableObj = (Validatable) obj;
                // Any exception thrown by validate propagates out of read and aborts the parse.
                validatableObj.validate();
            }
            return obj;
        }
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        boolean isValidatable = Validatable.class.isAssignableFrom(type.getRawType());
        if (!isValidatable) return null;
        // getDelegateAdapter returns the next matching adapter after this factory, which requires
        // this factory to be registered with that Gson instance.
        TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(this, type);
        return new ValidatableTypeAdapter<>(delegateAdapter);
    }
}
