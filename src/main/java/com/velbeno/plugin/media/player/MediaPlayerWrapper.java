package com.velbeno.plugin.media.player;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A player together with the data source it was given, read by the debug panels.
 */
public class MediaPlayerWrapper {
    private final IjkMediaPlayer player;
    private String dataSource;

    public MediaPlayerWrapper(IjkMediaPlayer player) {
        this.player = player;
    }

    public IjkMediaPlayer getPlayer() {
        return player;
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public float getVideoFrameRate() {
        return player.getVideoAvgFps();
    }

    public long getBitrate() {
        return player.getBitrate();
    }

    public float getOutputFramesPerSecond() {
        return player.getVideoAvgFps();
    }

    public float getDecodeFramesPerSecond() {
        return player.getVideoAvgFps();
    }
}
