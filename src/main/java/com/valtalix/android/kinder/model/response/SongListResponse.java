/*
 * Song categories from the key "categories" and hot search words from "hotQueryList"; either stays
 * null when absent.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.SongAlbum;

import java.io.Serializable;
import java.util.List;

/**
 * album own music
 */
public class SongListResponse implements Serializable {
    @SerializedName("categories")
    public List<SongAlbum> albumList;
    @SerializedName("hotQueryList")
    public List<String> hotSearch; // hot search words
}
