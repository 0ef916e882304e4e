/*
 * Wraps one song model read from the key "musicInfo".
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.SongModel;

import java.io.Serializable;

/**
 * choose auto response
 */
public class SongAutoResponse implements Serializable {
    @SerializedName("musicInfo")
    public SongModel musicInfo;

}
