/*
 * Every field is public and mutable. The JSON constructor and toJSONObject mirror each other key
 * for key, so a reminder written by toJSONObject and read back gives equal field values.
 */
package com.kwai.imsdk.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reminder: a mention inside a message (type, target user, text range) or a session entry
 * (priority, time, target, status, flags). Both kinds share this one shape.
 */
public class Reminder {
    public int type;
    public String text;
    public String targetId;
    public int start;
    public int length;
    public long messageSeq;
    public int priority;
    public long timestamp;
    public String target;
    public int status;
    public int flags;

    public Reminder() {
    }

    /**
     * Session-entry form: type, text, targetId, start, length and messageSeq keep their defaults
     * of 0 or null.
     */
    public Reminder(int priority, long timestamp, String target, int status, int flags) {
        this.priority = priority;
        this.timestamp = timestamp;
        this.target = target;
        this.status = status;
        this.flags = flags;
    }

    /**
     * Missing keys fall back to 0 for numbers and null for strings; for example {"type":2} gives
     * type 2, start 0 and a null text.
     */
    public Reminder(JSONObject object) {
        type = object.optInt("type");
        text = object.optString("text", null);
        targetId = object.optString("targetId", null);
        start = object.optInt("start");
        length = object.optInt("length");
        messageSeq = object.optLong("messageSeq");
        priority = object.optInt("priority");
        timestamp = object.optLong("timestamp");
        target = object.optString("target", null);
        status = object.optInt("status");
        flags = object.optInt("flags");
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // putOpt skips a null value, so null strings are left out of the JSON and are read
            // back as null by the JSON constructor.
            object.putOpt("text", text);
            object.putOpt("targetId", targetId);
            object.put("start", start);
            object.put("length", length);
            object.put("messageSeq", messageSeq);
            object.put("priority", priority);
            object.put("timestamp", timestamp);
            object.putOpt("target", target);
            object.put("status", status);
            object.put("flags", flags);
        } catch (JSONException ignored) {
            // the values are plain numbers and strings
        }
        return object;
    }
}
