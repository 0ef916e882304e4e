/*
 * Wraps one AlbumInfo reference in a public, writable field without copying it.
 */
package com.valtalix.android.kinder.camera.event;

import com.valtalix.android.kinder.camera.model.AlbumInfo;

public class AlbumSelectEvent {
    public AlbumInfo albumInfo;

    public AlbumSelectEvent(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }
}
