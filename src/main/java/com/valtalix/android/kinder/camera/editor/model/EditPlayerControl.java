/*
 * Playback commands for implementers: start, stop, seek to a position in milliseconds, and set
 * volume.
 */
package com.valtalix.android.kinder.camera.editor.model;

public interface EditPlayerControl {

    void start();

    void stop();

    void seekTo(int msec);

    void setVolume(float volume);
}
