/*
 * Gson-mapped page of songs with a cursor that starts at "0". getMusicList turns the songs into
 * entities with a blank first entry. clear resets the page so the next load starts again. hasLoad
 * is transient, so neither Java serialization nor Gson's default settings keep it.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.model.SongModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * album or search
 */
public class SongAlbumResponse implements Serializable {
    @SerializedName("musicList")
    public List<SongModel> songList;
    @SerializedName("nextCursor")
    public String nextCursor = "0";

    public transient boolean hasLoad;// current album has load;

    public List<MusicEntity> getMusicList() {
        // The result always has songs plus one entries: 3 songs give 4, and a null or empty list
        // gives only the blank first item.
        List<MusicEntity> entities = new ArrayList<>(10);
        // add empty item
        entities.add(new MusicEntity());
        if (songList != null) {
            for (SongModel model : songList) {
                entities.add(model.createEntity());
            }
        }
        return entities;
    }

    public void clear() {
        // Resets the cursor to "0" and drops the list, so getMusicList afterwards returns just the
        // blank entry.
        nextCursor = "0";
        if (songList != null) {
            songList.clear();
            songList = null;
        }
    }
}
