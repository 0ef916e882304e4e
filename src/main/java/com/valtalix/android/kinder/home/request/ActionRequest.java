/*
 * Holds one user action record whose fields map to JSON keys through Gson annotations, and also
 * parses such records by hand with org.json. The string and array parsers reject empty or "null"
 * input and delegate each object to the JSONObject parser. They log and return null on any
 * exception.
 */
package com.valtalix.android.kinder.home.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionRequest implements Serializable {

    private static final String TAG = "ActionRequest";

    @SerializedName("uid")
    public String uid;

    @SerializedName("llsid")
    public String llsid;

    @SerializedName("action")
    public int action;

    @SerializedName("reason")
    public String reason;

    @SerializedName("superLikeText")
    public String superLikeText;

    /**
     * The Java name differs from its JSON key "inboundSuperLikeText", both for Gson and for the
     * hand parser below.
     */
    @SerializedName("inboundSuperLikeText")
    public String userLikeText;

    @SerializedName("showTime")
    public int showTime;

    @SerializedName("fromPage")
    public int fromPage;

    @SerializedName("itemId")
    public String itemId;

    /**
     * Marked transient, so neither Gson nor Java serialization carries it.
     */
    public transient String avatarUrl;

    /**
     * Two requests are equal when uid and action match, and every other field is ignored.
     * TextUtils.equals counts two null uids as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ActionRequest) {
            ActionRequest other = (ActionRequest) obj;
            return TextUtils.equals(this.uid, other.uid) && this.action == other.action;
        } else {
            return false;
        }
    }

    /**
     * Returns null for empty or "null" input, for an empty array and for any parse failure, so a
     * partly read array is dropped whole. Elements that parse to null are skipped.
     */
    public static ArrayList<ActionRequest> fromJsonArray(String json) {
        try {
            ArrayList<ActionRequest> list = null;
            if (!TextUtils.isEmpty(json) && !json.equals("null")) {
                JSONArray array = new JSONArray(json);
                if (array != null && array.length() > 0) {
                    list = new ArrayList<>(10);
                    int arSize = array.length();
                    for (int i = 0; i < arSize; i++) {
                        ActionRequest d = fromJson(array.getJSONObject(i));
                        if (d != null) {
                            list.add(d);
                        }
                    }
                }
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "fromJsonArray->" + json, e);
            return null;
        }
    }

    /**
     * Parses one object from text, returning null for empty, "null" or malformed input.
     */
    public static ActionRequest fromJson(String json) {
        try {
            ActionRequest data = null;
            if (!TextUtils.isEmpty(json) && !json.equals("null")) {
                JSONObject jsonObj = new JSONObject(json);
                data = fromJson(jsonObj);
            }
            return data;
        } catch (Exception e) {
            Log.e(TAG, "fromJson->" + json, e);
            return null;
        }
    }

    public static ActionRequest fromJson(JSONObject jsonObj) {
        ActionRequest data = null;
        try {
            if (jsonObj != null) {
                ActionRequest parsed = new ActionRequest();
                // optString yields an empty string for a missing key and optInt yields 0. For
                // example, {"uid":"a","action":2} gives uid "a", action 2, llsid "" and fromPage
                // 0.
                parsed.uid = jsonObj.optString("uid");
                parsed.llsid = jsonObj.optString("llsid");
                parsed.action = jsonObj.optInt("action");
                parsed.reason = jsonObj.optString("reason");
                parsed.superLikeText = jsonObj.optString("superLikeText");
                parsed.userLikeText = jsonObj.optString("inboundSuperLikeText");
                parsed.fromPage = jsonObj.optInt("fromPage", 0);
                data = parsed;
            }
        } catch (Exception e) {
            Log.e(TAG, "fromJson", e);
        }
        return data;
    }
}
