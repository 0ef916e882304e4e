/*
 * Gson-mapped server answer that UploadNewManager stores on a finished task as mUploadResult,
 * unless the task already holds one. Either field stays null when it is absent from the JSON.
 */
package com.valtalix.android.kinder.business.publish.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.request.UserRequest;

import java.io.Serializable;
import java.util.List;

/**
 * What the server answers once the uploaded files are finished: the video token, or one output a
 * picture.
 */
public class UploadResult implements Serializable {
    @SerializedName("videoToken")
    public String videoToken;
    @SerializedName("outputs")
    public List<UserRequest.TokenUrlMap> outputs;
}
