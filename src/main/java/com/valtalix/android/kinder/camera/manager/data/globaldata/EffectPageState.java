/*
 * Records, one flag per effect panel (MV, music, magic, lottie, frame), whether that panel has
 * already been set up. GlobalDataRepos holds a single instance created in its constructor, so
 * every reader that goes through it sees the same flags.
 */
package com.valtalix.android.kinder.camera.manager.data.globaldata;

/**
 * description 特性面板(如:贴纸，魔法，MV等)的标识
 */
public class EffectPageState {

    /**
     * All five flags start false and change only through their setters; no method clears them, so
     * a flag set to true stays true until its setter is called with false.
     */
    private boolean mvFragmentAlreadyInit;
    private boolean musicFragmentAlreadyInit;
    private boolean magicFragmentAlreadyInit;
    private boolean lottieFragmentAlreadyInit;
    private boolean frameFragmentAlreadyInit;

    public boolean isMvFragmentAlreadyInit() {
        return mvFragmentAlreadyInit;
    }

    public void setMvFragmentAlreadyInit(boolean mvFragmentAlreadyInit) {
        this.mvFragmentAlreadyInit = mvFragmentAlreadyInit;
    }

    public boolean isMusicFragmentAlreadyInit() {
        return musicFragmentAlreadyInit;
    }

    public void setMusicFragmentAlreadyInit(boolean musicFragmentAlreadyInit) {
        this.musicFragmentAlreadyInit = musicFragmentAlreadyInit;
    }

    public boolean isMagicFragmentAlreadyInit() {
        return magicFragmentAlreadyInit;
    }

    public void setMagicFragmentAlreadyInit(boolean magicFragmentAlreadyInit) {
        this.magicFragmentAlreadyInit = magicFragmentAlreadyInit;
    }

    public boolean isLottieFragmentAlreadyInit() {
        return lottieFragmentAlreadyInit;
    }

    public void setLottieFragmentAlreadyInit(boolean lottieFragmentAlreadyInit) {
        this.lottieFragmentAlreadyInit = lottieFragmentAlreadyInit;
    }

    public boolean isFrameFragmentAlreadyInit() {
        return frameFragmentAlreadyInit;
    }

    public void setFrameFragmentAlreadyInit(boolean frameFragmentAlreadyInit) {
        this.frameFragmentAlreadyInit = frameFragmentAlreadyInit;
    }
}
