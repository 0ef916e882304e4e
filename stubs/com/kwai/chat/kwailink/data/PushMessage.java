// Stand-in for the long-connection client's push notice (outside library): a JSON object {"type": ..., "data": ...}.
package com.kwai.chat.kwailink.data;

import org.json.JSONObject;

public class PushMessage {
    public static final String TYPE_UPLOAD_LOG = "uploadLog";

    private String type = "";
    private String data = "";

    public PushMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            type = object.optString("type");
            data = object.optString("data");
        } catch (Exception e) {
            data = json;
        }
    }

    public boolean isUploadLog() {
        return TYPE_UPLOAD_LOG.equals(type);
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
