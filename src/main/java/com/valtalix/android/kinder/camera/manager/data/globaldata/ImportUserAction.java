/*
 * Records whether the user picked a frame list, a lottie or music while in import mode;
 * GlobalDataRepos holds the one shared instance.
 */
package com.valtalix.android.kinder.camera.manager.data.globaldata;

/**
 * description用户动作(导入模式)
 */
public class ImportUserAction {
    private boolean hasUserSelectFrameList;
    private boolean hasUserSelectLottie;
    private boolean hasUserSelectMusic;

    public boolean hasUserSelectFrameList() {
        return hasUserSelectFrameList;
    }

    public void setHasUserSelectFrameList(boolean hasUserSelectFrameList) {
        this.hasUserSelectFrameList = hasUserSelectFrameList;
    }

    public boolean hasUserSelectLottie() {
        return hasUserSelectLottie;
    }

    public void setHasUserSelectLottie(boolean hasUserSelectLottie) {
        this.hasUserSelectLottie = hasUserSelectLottie;
    }

    public boolean hasUserSelectMusic() {
        return hasUserSelectMusic;
    }

    public void setHasUserSelectMusic(boolean hasUserSelectMusic) {
        this.hasUserSelectMusic = hasUserSelectMusic;
    }

    /**
     * Resets all three choices to false in one call; RecordUserAction has no matching method.
     */
    public void clear(){
        hasUserSelectFrameList = false;
        hasUserSelectLottie = false;
        hasUserSelectMusic = false;
    }
}
