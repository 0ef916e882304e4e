/*
 * Carries the music, frame-list and lottie ids plus a flag to mute the original audio for a
 * remake, all set together by the constructor and adjustable through setters. GlobalDataRepos
 * stores one instance through setRemakeTempData and returns null before that call.
 */
package com.valtalix.android.kinder.camera.manager.data.globaldata;

/**
 * description 二创的临时数据
 */
public class RemakeTempData {

    private String musicId;
    private String frameListId;
    private String lottieId;
    private boolean needMuteOriginVolume;

    /**
     * No argument is checked, so any id may be null and its getter returns it exactly as given.
     */
    public RemakeTempData(String musicId, String frameListId, String lottieId, boolean needMuteOriginVolume) {
        this.musicId = musicId;
        this.frameListId = frameListId;
        this.lottieId = lottieId;
        this.needMuteOriginVolume = needMuteOriginVolume;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getFrameListId() {
        return frameListId;
    }

    public void setFrameListId(String frameListId) {
        this.frameListId = frameListId;
    }

    public String getLottieId() {
        return lottieId;
    }

    public void setLottieId(String lottieId) {
        this.lottieId = lottieId;
    }

    public boolean isNeedMuteOriginVolume() {
        return needMuteOriginVolume;
    }

    public void setNeedMuteOriginVolume(boolean needMuteOriginVolume) {
        this.needMuteOriginVolume = needMuteOriginVolume;
    }
}
