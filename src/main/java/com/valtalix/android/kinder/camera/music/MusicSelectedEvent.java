/*
 * Carries the chosen track from the music library to its listeners; the entity is fixed when the
 * event is built.
 */
package com.valtalix.android.kinder.camera.music;

/**
 * The user chose a track in the music library; the library screen closes with it.
 */
public class MusicSelectedEvent {

    public final MusicEntity mMusicEntity;

    public MusicSelectedEvent(MusicEntity musicEntity) {
        mMusicEntity = musicEntity;
    }
}
