/*
 * Lets callers reach the sound of a manager's stickers, if there is any, through one nested
 * controller that the camera page resumes, pauses and mutes.
 */
package com.valtalix.android.kinder.camera.sticker.manager;

/**
 * A sticker manager whose stickers can play sound, with the controller of that sound.
 */
public interface StickerEngine {

    /** Null while no showing sticker plays sound. */
    AudioController getAudioController();

    /** The sound of the showing stickers, which follows the camera page and its mute switch. */
    interface AudioController {
        void resume();

        void pause();

        void setMute(boolean mute);
    }
}
