/*
 * Carries an ACTION_ code plus an optional video path and duration. Every field is public and is
 * also exposed through getters and setters, so any receiver can change the values that later
 * receivers see.
 */
package com.valtalix.android.kinder.camera.event;

public class FollowShotEvent {
    public static final int ACTION_START = 0;  // 开始仿拍
    public static final int ACTION_END = 1;  // 结束仿拍
    public static final int ACTION_RESUME = 2;
    public static final int ACTION_PAUSE = 3;
    public static final int ACTION_MUTE_VOLUME = 4; // 调小音量
    public static final int ACTION_RECOVER_VOLUME = 5; // 恢复音量


    public int action;
    public String videoPath;
    /**
     * Stored exactly as passed; this class performs no unit conversion or range check on it.
     */
    public double videoDuration;

    /**
     * This constructor leaves videoPath null and videoDuration at 0.0, so receivers of events
     * built this way must not rely on either value.
     */
    public FollowShotEvent(int action) {
        this.action = action;
    }

    public FollowShotEvent(int action, String videoPath, double videoDuration) {
        this.action = action;
        this.videoPath = videoPath;
        this.videoDuration = videoDuration;
    }


    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }
}
