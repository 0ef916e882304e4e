// Stand-in for the long-connection client's crash record (outside library): how often the link service crashed, and when.
package com.kwai.chat.kwailink.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfo {
    private int crashCount;
    private long lastCrashTime;

    public CrashInfo(int crashCount, long lastCrashTime) {
        this.crashCount = crashCount;
        this.lastCrashTime = lastCrashTime;
    }

    public CrashInfo(JSONObject json) {
        this(json.optInt("crashCount"), json.optLong("lastCrashTime"));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("crashCount", crashCount);
            json.put("lastCrashTime", lastCrashTime);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return json;
    }

    public boolean isValid() {
        return crashCount > 0 && lastCrashTime > 0;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public long getLastCrashTime() {
        return lastCrashTime;
    }
}
