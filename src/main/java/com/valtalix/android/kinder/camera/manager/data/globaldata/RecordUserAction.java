/*
 * Records whether the user picked face magic, a frame list, a lottie or music while capturing;
 * GlobalDataRepos holds the single shared instance, created once in its constructor.
 */
package com.valtalix.android.kinder.camera.manager.data.globaldata;

/**
 * description用户操作记录(拍摄)
 */
public class RecordUserAction {
    /**
     * Flags start false and there is no reset method, so a set flag stays true until its setter is
     * called with false.
     */
    private boolean hasUserSelectFaceMagic;//魔法
    private boolean hasUserSelectFrameList;//画框
    private boolean hasUserSelectLottie;//MV
    private boolean hasUserSelectMusic;//音乐

    public boolean hasUserSelectFaceMagic() {
        return hasUserSelectFaceMagic;
    }

    public void setHasUserSelectFaceMagic(boolean hasUserSelectFaceMagic) {
        this.hasUserSelectFaceMagic = hasUserSelectFaceMagic;
    }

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

}
