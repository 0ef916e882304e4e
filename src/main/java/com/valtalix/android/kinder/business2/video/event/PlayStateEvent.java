package com.valtalix.android.kinder.business2.video.event;

/**
 * Plain state markers with no payload, unlike the tagged event enums.
 */
public enum PlayStateEvent {
    PLAY, // 开始播放
    PAUSE, // 暂停播放
    BUFFERING_START, // 开始卡顿
    BUFFERING_END,  // 卡顿结束
    VALID_FIRST_FRAME, // 播放出有效首帧
}
