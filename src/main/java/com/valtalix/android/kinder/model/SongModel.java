package com.valtalix.android.kinder.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A song from the music library, as the server sends it. startPos and endPos are milliseconds
 * into the track.
 */
public class SongModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The musicId of the "keep the original sound" entry that createDefault builds.
     */
    private static final String DEFAULT_ID = "default";

    public String musicId;
    public String musicName;
    public String singer;
    public String audioUrl;
    public String avatarUrl;
    public int startPos;
    public int endPos;
    public boolean favor;

    public SongModel() {
    }

    /**
     * Turns this model into the default entry, which stands for no music.
     */
    public SongModel createDefault() {
        musicId = DEFAULT_ID;
        return this;
    }

    public boolean isDefault() {
        return DEFAULT_ID.equals(musicId);
    }

    /**
     * Songs are the same song when their musicId matches.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SongModel && !TextUtils.isEmpty(musicId)
                && musicId.equals(((SongModel) o).musicId);
    }

    @Override
    public int hashCode() {
        return musicId != null ? musicId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SongModel{musicId=" + musicId + ", musicName=" + musicName + ", singer=" + singer
                + ", startPos=" + startPos + ", endPos=" + endPos + "}";
    }
}
