/*
 * One page of search results; unlike the album page, nextCursor has no default and stays null when
 * absent.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.SongModel;

import java.io.Serializable;
import java.util.List;

/**
 * search response
 */
public class SongSearchResponse implements Serializable {
    @SerializedName("musicList")
    public List<SongModel> songList;
    @SerializedName("nextCursor")
    public String nextCursor;
}
