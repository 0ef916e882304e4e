package com.kwai.player.debuginfo.model;

/** A snapshot of what a player reports about itself for the debug panels. */
public class PlayerDebugInfo {
    /** The on-demand playback report; null while the player has none. */
    public AppVodQosDebugInfoNew appVodQosDebugInfo;
}
