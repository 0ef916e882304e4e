/*
 * Carries lists of album and video entries in public, writable fields, and the constructors store
 * the given list references without copying them.
 */
package com.valtalix.android.kinder.camera.event;

import com.valtalix.android.kinder.camera.model.AlbumInfo;
import com.valtalix.android.kinder.camera.model.VideoInfo;

import java.util.List;

public class AlbumDataEvent {


    public List<AlbumInfo> albumInfo; // optional
    public List<VideoInfo> videoInfo;


    /**
     * This constructor leaves albumInfo null, so receivers must check it before use.
     */
    public AlbumDataEvent(List<VideoInfo> videoInfo) {
        this.videoInfo = videoInfo;
    }

    public AlbumDataEvent(List<AlbumInfo> albumInfo, List<VideoInfo> videoInfo) {
        this.albumInfo = albumInfo;
        this.videoInfo = videoInfo;
    }
}
