/*
 * Tracks how far one chat has been received and read, and turns that into JSON and back.
 * toJSONString writes all five fields, and the String constructor reads them back, using defaults
 * for missing keys. Any parse failure leaves target null, so isValid tells callers whether a
 * stored string gave a usable record.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How far one chat has been received (maxSeq) and read (readSeq), and whether the read ack
 * reached the server. Stored as JSON in the key-value table.
 */
public class MsgSeqInfo {
    private String target;
    private int targetType;
    private long maxSeq;
    private long readSeq;
    /**
     * Defaults to true, and the reader also falls back to true when the key is absent, so a record
     * without it counts as acknowledged.
     */
    private boolean sendReadAckSuccess = true;

    public MsgSeqInfo(String target, int targetType) {
        this.target = target;
        this.targetType = targetType;
    }

    /** Reads the stored JSON; unreadable text leaves an invalid info with no target. */
    public MsgSeqInfo(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // optString with a null fallback returns null for an absent key, so a record with
                // no target reads as invalid.
                target = object.optString("target", null);
                targetType = object.optInt("targetType");
                maxSeq = object.optLong("maxSeq");
                readSeq = object.optLong("readSeq");
                sendReadAckSuccess = object.optBoolean("sendReadAckSuccess", true);
            } catch (JSONException ignored) {
                // Only the JSONObject constructor throws here, so the other fields keep their
                // defaults: 0 for the numbers and true for the ack flag.
                target = null;
            }
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(target);
    }

    public String toJSONString() {
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null target is left out
            // and reads back as null.
            object.put("target", target);
            object.put("targetType", targetType);
            object.put("maxSeq", maxSeq);
            object.put("readSeq", readSeq);
            object.put("sendReadAckSuccess", sendReadAckSuccess);
        } catch (JSONException ignored) {
            // plain values
        }
        return object.toString();
    }

    public String getTarget() {
        return target;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getMaxSeq() {
        return maxSeq;
    }

    public void setMaxSeq(long maxSeq) {
        this.maxSeq = maxSeq;
    }

    public long getReadSeq() {
        return readSeq;
    }

    public void setReadSeq(long readSeq) {
        this.readSeq = readSeq;
    }

    public boolean isSendReadAckSuccess() {
        return sendReadAckSuccess;
    }

    public void setSendReadAckSuccess(boolean sendReadAckSuccess) {
        this.sendReadAckSuccess = sendReadAckSuccess;
    }
}
