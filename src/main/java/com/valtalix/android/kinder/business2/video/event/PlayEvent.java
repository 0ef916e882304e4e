/*
 * Playback events for play or pause on a mobile network and for a manual pause, each carrying a
 * tag that setTag overwrites on the shared constant and returns for chaining.
 */
package com.valtalix.android.kinder.business2.video.event;

public enum PlayEvent {
    // 播放状态事件

    // 移动网络环境下播放或暂停
    NETWORK_MOBILE_PLAY ,
    NETWORK_MOBILE_PAUSE,

    // 手动暂停
    MANUAL_PAUSE_CHANGED;

    private Object mTag;

    public Object getTag() {
        return mTag;
    }

    public PlayEvent setTag(Object tag) {
        this.mTag = tag;
        return this;
    }
}
