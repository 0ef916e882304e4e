/*
 * Gson-mapped log upload reply with a policy and the next request period in milliseconds. Gson
 * uses the no-argument constructor, so a missing "logPolicy" key keeps LogPolicy.NORMAL and a
 * missing period stays 0.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.log.LogPolicy;

import java.io.Serializable;

/**
 * upload log response
 */
public class UploadLogResponse implements Serializable {
    private static final long serialVersionUID = -1467331010057305647L;

    @SerializedName("logPolicy")
    public LogPolicy mLogPolicy;

    @SerializedName("nextRequestPeriodInMs")
    public long mNextRequestPeriodInMs;

    public UploadLogResponse() {
        // Sets the fallback policy before deserialization, so it holds unless the input supplies
        // another value.
        mLogPolicy = LogPolicy.NORMAL;
    }
}
