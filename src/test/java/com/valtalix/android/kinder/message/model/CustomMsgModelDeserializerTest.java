/*
 * Parses custom message JSON through a Gson that uses CustomMsgModelDeserializer for
 * CustomMsgModel. It checks that the numeric type picks the class the data field is read into, and
 * that a card message keeps its top-level title.
 */
package com.valtalix.android.kinder.message.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class CustomMsgModelDeserializerTest {

    /**
     * The deserializer is registered only for CustomMsgModel. Nested types are read with Gson's
     * own defaults unless the deserializer handles them itself.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(CustomMsgModel.class, new CustomMsgModelDeserializer()).create();

    @Test
    public void superLikeInteractiveAndSayHiMessagesKeepTheirData() {
        // Types 1002, 1004 and 1005 must produce data of LikeMsgInfo, InteractiveMsgInfo and
        // SayHiInfo. A wrong class fails with ClassCastException before the field is compared.
        assertEquals("Wow", ((LikeMsgInfo) GSON.fromJson(
                "{\"type\":1002,\"data\":{\"superLikeText\":\"Wow\"}}", CustomMsgModel.class).data).superLikeText);
        assertEquals("Pick one", ((InteractiveMsgInfo) GSON.fromJson(
                "{\"type\":1004,\"data\":{\"title\":\"Pick one\"}}", CustomMsgModel.class).data).title);
        assertEquals("http://127.0.0.1/hi", ((SayHiInfo) GSON.fromJson(
                "{\"type\":1005,\"data\":{\"url\":\"http://127.0.0.1/hi\"}}", CustomMsgModel.class).data).url);
    }

    @Test
    public void aCardMessageKeepsItsTitle() {
        // Type 1001 carries its title at the top level of the message, not inside data.
        assertEquals("New match", GSON.fromJson("{\"type\":1001,\"title\":\"New match\"}", CustomMsgModel.class).title);
    }
}
