/*
 * Gson factory that runs onDeserialized on PostDeserializable types right after Gson builds them.
 * For those types it wraps the adapter Gson would otherwise use. Writing passes straight through,
 * and reading calls the hook on each non-null result before returning it. Other types get null and
 * are left to other factories.
 */
package com.valtalix.android.kinder.retrofit.d;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PostDeserializeTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!PostDeserializable.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the wrapper never receives itself as delegate
        // and never recurses.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new PostDeserializeTypeAdapter<>(delegate);
    }

    private static class PostDeserializeTypeAdapter<T> extends TypeAdapter<T> {
        private TypeAdapter<T> adapter;

        public PostDeserializeTypeAdapter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            this.adapter.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            T object = this.adapter.read(in);

            if (object != null) {
                ((PostDeserializable) object).onDeserialized();
            }
            return object;
        }

    }
}
