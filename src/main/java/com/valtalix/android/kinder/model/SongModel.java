/*
 * Carries one song between server data, the music list's MusicEntity and the downloader. The
 * entity constructor and createEntity convert in both directions, and getLocalPath asks
 * M2UDownloadManager for the file stored under musicId. Equality and hash go by musicId alone, so
 * list and set lookups treat two copies of a song as the same song.
 */
package com.valtalix.android.kinder.model;

import android.text.TextUtils;

import com.valtalix.android.kinder.camera.manager.download.DownloadType;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;
import com.valtalix.android.kinder.camera.music.MusicEntity;

import java.io.Serializable;

/**
 * A song from the music library, as the server sends it. startPos and endPos are milliseconds
 * into the track.
 */
public class SongModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String musicId;
    public String musicName;
    public String singer;
    public String audioUrl;
    public String avatarUrl;
    public int startPos;
    public int endPos;
    public boolean favor;
    /**
     * The id of the moment or user card this song plays for; set by the views that show it.
     */
    public String itemId;

    public SongModel() {
    }

    /**
     * The song a music list entry stands for.
     */
    public SongModel(MusicEntity entity) {
        musicId = entity.getVid();
        musicName = entity.getMusicName();
        singer = entity.getArtistName();
        avatarUrl = entity.getIcon();
        audioUrl = entity.getMp3();
    }

    /**
     * The default entry ("keep the original sound"): a song with neither id nor audio, as the
     * music list's default entry is.
     */
    public SongModel createDefault() {
        // Only the id and audio url are cleared, and on this same object; name, singer, positions
        // and favor keep their values.
        musicId = null;
        audioUrl = null;
        return this;
    }

    public boolean isDefault() {
        // A song counts as default only when both are blank: one with an id but no audio url is
        // not default.
        return TextUtils.isEmpty(musicId) && TextUtils.isEmpty(audioUrl);
    }

    /**
     * The music list entry for this song; its downloads are keyed by getDownloadId.
     */
    public MusicEntity createEntity() {
        // Positions, favor and itemId are not carried into the entity, so a round trip through
        // createEntity and back loses them.
        MusicEntity entity = new MusicEntity(musicId, false, audioUrl);
        entity.setMusicName(musicName);
        entity.setArtistName(singer);
        entity.setIcon(avatarUrl);
        return entity;
    }

    public String getDownloadId() {
        return musicId;
    }

    /** The downloaded audio file of the song, or "" while it isn't downloaded. */
    public String getLocalPath() {
        M2UDownloadManager downloads = M2UDownloadManager.getInstance();
        String id = getDownloadId();
        // An empty id returns "" before the manager is asked, so songs without an id never show as
        // downloaded.
        return TextUtils.isEmpty(id) || !downloads.isDownloaded(id, DownloadType.TYPE_MUSIC)
                ? "" : downloads.getLocalDownloadPath(id, DownloadType.TYPE_MUSIC);
    }

    /**
     * Songs are the same song when their musicId matches.
     */
    @Override
    public boolean equals(Object o) {
        // A song with a null or empty musicId is never equal to another song, so list lookups such
        // as contains and indexOf won't find it.
        return o instanceof SongModel && !TextUtils.isEmpty(musicId)
                && musicId.equals(((SongModel) o).musicId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and so does an empty one through String.hashCode, which agrees
        // with equals.
        return musicId != null ? musicId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SongModel{musicId=" + musicId + ", musicName=" + musicName + ", singer=" + singer
                + ", startPos=" + startPos + ", endPos=" + endPos + "}";
    }
}
