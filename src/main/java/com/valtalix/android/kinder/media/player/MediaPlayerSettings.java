/*
 * Passes the player-cache question through to MediaPlayerConfigs, so video screens ask it through
 * one static call with no instance.
 */
package com.valtalix.android.kinder.media.player;

/**
 * The player settings a video screen asks about: whether the player keeps its own cache (else the
 * video proxy caches).
 */
public final class MediaPlayerSettings {

    private MediaPlayerSettings() {
    }

    public static boolean isPlayerCacheEnabled() {
        return MediaPlayerConfigs.isPlayerCacheEnabled();
    }
}
