/*
 * Identifies one chat target within one sub-business and turns it into JSON and back. Absent keys
 * read back as null strings and a zero target type.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat target of one sub-business, stored as JSON in the key-value table.
 */
public class TargetInfo {
    private String subBiz;
    private String target;
    private int targetType;

    public TargetInfo(String subBiz, String target, int targetType) {
        this.subBiz = subBiz;
        this.target = target;
        this.targetType = targetType;
    }

    public TargetInfo(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // optString with a null fallback keeps missing keys null rather than turning them
                // into empty strings.
                subBiz = object.optString("subBiz", null);
                target = object.optString("target", null);
                targetType = object.optInt("targetType");
            } catch (JSONException ignored) {
                // Only the JSONObject constructor can throw, so on bad input subBiz and target
                // stay null and targetType stays 0.
                target = null;
            }
        }
    }

    public String toJSONString() {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so a null subBiz or target is left out of the output
            // instead of being written.
            object.putOpt("subBiz", subBiz);
            object.putOpt("target", target);
            object.put("targetType", targetType);
        } catch (JSONException ignored) {
            // plain values
        }
        return object.toString();
    }

    public String getSubBiz() {
        return subBiz;
    }

    public String getTarget() {
        return target;
    }

    public int getTargetType() {
        return targetType;
    }
}
