/*
 * Holds what is known about one recorded video: the file path and duration, when recording began,
 * the music used with its start and end positions, a playback speed and a path for changed audio.
 * It is a plain mutable holder with one getter and one setter per field and no checks on any
 * value.
 */
package com.valtalix.android.kinder.camera.home.record;

import com.valtalix.android.kinder.camera.music.MusicEntity;

public class RecordVideoEntity {

    private String mVideoPath;

    private long mVideoDuration;

    private long mRecordStartTime;

    private MusicEntity mMusicEntity;

    private long mMusicStartTime;

    private long mMusicEndTime;

    private float mSpeed;

    private String mAudioChangePath;

    /**
     * Short form for a clip with only a path and a duration. The other numbers, speed included,
     * stay 0, and the music entity and changed-audio path stay null.
     */
    public RecordVideoEntity(String videoPath, long videoDuration) {
        mVideoPath = videoPath;
        mVideoDuration = videoDuration;
    }

    /**
     * Full form. The changed-audio path is not taken here and stays null until setAudioChangePath
     * is called.
     */
    public RecordVideoEntity(String videoPath, long videoDuration, long recordStartTime, MusicEntity musicEntity, long musicStartTime, long musicEndTime, float speed) {
        mVideoPath = videoPath;
        mVideoDuration = videoDuration;
        mRecordStartTime = recordStartTime;
        mMusicEntity = musicEntity;
        mMusicStartTime = musicStartTime;
        mMusicEndTime = musicEndTime;
        mSpeed = speed;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    public long getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        mVideoDuration = videoDuration;
    }

    public long getRecordStartTime() {
        return mRecordStartTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        mRecordStartTime = recordStartTime;
    }

    public MusicEntity getMusicEntity() {
        return mMusicEntity;
    }

    public void setMusicEntity(MusicEntity musicEntity) {
        mMusicEntity = musicEntity;
    }

    public long getMusicStartTime() {
        return mMusicStartTime;
    }

    public void setMusicStartTime(long musicStartTime) {
        mMusicStartTime = musicStartTime;
    }

    public long getMusicEndTime() {
        return mMusicEndTime;
    }

    public void setMusicEndTime(long musicEndTime) {
        mMusicEndTime = musicEndTime;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public String getAudioChangePath() {
        return mAudioChangePath;
    }

    public void setAudioChangePath(String audioChangePath) {
        mAudioChangePath = audioChangePath;
    }
}
