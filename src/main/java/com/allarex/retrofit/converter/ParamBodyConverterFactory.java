/*
 * Turns a Retrofit body parameter annotated with @ParamName into a JSON object that has the
 * annotation's value as its only key, serializing the argument with the configured Gson.
 * requestBodyConverter accepts only such parameters, and RequestBodyConverter writes the JSON into
 * an Okio buffer and wraps the bytes in a RequestBody.
 */
package com.allarex.retrofit.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.allarex.retrofit.ParamName;
import com.allarex.retrofit.utils.HttpConstants;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 将带有{@linkplain ParamName}注解的参数，以注解中的key写成Json请求体
 */
public class ParamBodyConverterFactory extends Converter.Factory {

    public static ParamBodyConverterFactory create(Gson gson) {
        return new ParamBodyConverterFactory(gson);
    }

    private Gson gson;

    private ParamBodyConverterFactory(@NonNull Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        ParamName paramName = findParamAnnotation(parameterAnnotations);
        // Without @ParamName, returning null lets Retrofit fall through to the next converter
        // factory, such as Gson.
        if (paramName == null)
            return null;
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter(gson, adapter, paramName.value());
    }

    private ParamName findParamAnnotation(Annotation[] parameterAnnotations) {
        if (parameterAnnotations == null || parameterAnnotations.length == 0)
            return null;
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof ParamName) {
                // The first @ParamName found wins.
                return (ParamName) annotation;
            }
        }
        return null;
    }

    private static class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        Gson gson;
        TypeAdapter<T> adapter;
        String paramName;

        RequestBodyConverter(Gson gson, TypeAdapter<T> adapter, String paramName) {
            this.gson = gson;
            this.adapter = adapter;
            this.paramName = paramName;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), HttpConstants.CHARSET);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            // Example: for @ParamName("id") and the Integer value 5, these writes produce
            // {"id":5}.
            jsonWriter.beginObject().name(paramName);
            adapter.write(jsonWriter, value);
            jsonWriter.endObject();
            // Closing flushes the OutputStreamWriter into the buffer; reading the ByteString
            // before this could miss bytes still held by the writer.
            jsonWriter.close();
            return RequestBody.create(HttpConstants.MEDIA_TYPE, buffer.readByteString());
        }
    }
}
