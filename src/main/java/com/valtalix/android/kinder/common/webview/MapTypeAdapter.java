/*
 * A Gson TypeAdapter that reads any JSON value by peeking at the next token and recursing into
 * arrays and objects. A whole tree becomes plain Lists, LinkedHashMaps, Strings, Longs, Doubles,
 * Booleans and nulls. Writing delegates to a default Gson instance.
 */
package com.valtalix.android.kinder.common.webview;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a Map the way a page meant it: whole numbers stay whole (Long, not
 * Double), and nested objects and arrays become Maps and Lists. Writing uses Gson's own form.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedHashMap keeps the keys in the order the page sent them.
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                double number = in.nextDouble();
                // 3.0 becomes 3L and 2.5 stays a Double; a whole value larger in magnitude than
                // Long.MAX_VALUE, such as 1e20, also stays a Double because a long could not hold
                // it.
                if (number == Math.rint(number) && !Double.isInfinite(number)
                        && Math.abs(number) <= Long.MAX_VALUE) {
                    return (long) number;
                }
                return number;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Only reached on tokens that cannot start a value, such as a name or the end of
                // the document.
                throw new IllegalStateException("unexpected " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Streams.write(new com.google.gson.Gson().toJsonTree(value), out);
    }
}
