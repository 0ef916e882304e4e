/*
 * Plain holder of a track's fields. The fields are package-private so that MusicInfo$$Parcelable,
 * in the same package, reads and sets them directly, and Serializable lets a track also travel as
 * a serialized object.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import org.parceler.Parcel;

import java.io.Serializable;

/**
 * One track of a music feed as the server sends it.
 */
@Parcel
public class MusicInfo implements Serializable {

    String vid;
    String musicName;
    String artistName;
    String coverImg;
    String category;
    String mp3;

    public String getVid() {
        return vid;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCategory() {
        return category;
    }

    public String getMp3() {
        return mp3;
    }
}
