/*
 * Holds the inputs for one MediaEncoder run as a mutable bean whose setters return this for
 * chaining. MediaEncoder reads the fields during a build and also rewrites the output path to a
 * temporary file.
 */
package com.velbeno.gifshow.media.builder;

import com.velbeno.gifshow.media.buffer.VideoBuffer;
import com.velbeno.gifshow.media.util.MediaUtility;

import java.io.File;

public class MediaEncoderParams {
    private VideoBuffer mBuffer;
    /**
     * Per-frame time; MediaEncoder multiplies it by the frame count to get the duration it logs
     * and trims audio to.
     */
    private int mDelay;
    private String mAudioFg;
    private String mAudioBg;
    /**
     * Volumes at or below zero drop a track; below 1 they make MediaEncoder run a mixing pass that
     * rescales the track.
     */
    private float mFgVolume;
    private float mBgVolume;
    private File mOutput;
    private String mComment;
    /**
     * -1 means no clip range; MediaEncoder clips only when the start is above zero, so 0 also
     * leaves the foreground whole.
     */
    private long mAudioFgClipStartTime = -1;
    private long mAudioFgClipEndTime = -1;
    /**
     * When larger than the buffer's frame count, frames are cycled to reach it; MediaEncoder uses
     * the larger of the two.
     */
    private int mTotalFrameCnt;
    private OnBuildListener mOnBuildListener;
    @MediaUtility.CodecId
    private int mTargetCodecId = -1;
    private boolean mIsPhotoMovie;
    /**
     * When true, background audio shorter than the video is repeated to fill it; otherwise it is
     * only trimmed when longer.
     */
    private boolean mAllowBgAudioRepeat;

    public boolean isAllowBgAudioRepeat() {
        return mAllowBgAudioRepeat;
    }

    public MediaEncoderParams setAllowBgAudioRepeat(boolean allowBgAudioRepeat) {
        mAllowBgAudioRepeat = allowBgAudioRepeat;
        return this;
    }

    public VideoBuffer getBuffer() {
        return mBuffer;
    }

    public int getDelay() {
        return mDelay;
    }

    public String getAudioFg() {
        return mAudioFg;
    }

    public String getAudioBg() {
        return mAudioBg;
    }

    public float getFgVolume() {
        return mFgVolume;
    }

    public float getBgVolume() {
        return mBgVolume;
    }

    public File getOutput() {
        return mOutput;
    }

    public String getComment() {
        return mComment;
    }

    public int getTotalFrameCnt() {
        return mTotalFrameCnt;
    }

    public OnBuildListener getOnBuildListener() {
        return mOnBuildListener;
    }

    public long getAudioFgClipStartTime() {
        return mAudioFgClipStartTime;
    }

    public long getAudioFgClipEndTime() {
        return mAudioFgClipEndTime;
    }

    public MediaEncoderParams setBuffer(VideoBuffer buffer) {
        mBuffer = buffer;
        return this;
    }

    public MediaEncoderParams setDelay(int delay) {
        mDelay = delay;
        return this;
    }

    public MediaEncoderParams setAudioFg(String audioFg) {
        mAudioFg = audioFg;
        return this;
    }

    /**
     * No check is made that the end is after the start; both values go unchanged to the foreground
     * clip.
     */
    public MediaEncoderParams setAudioFgClipRange(long startTime, long endTime) {
        mAudioFgClipStartTime = startTime;
        mAudioFgClipEndTime = endTime;
        return this;
    }

    public MediaEncoderParams setAudioBg(String audioBg) {
        mAudioBg = audioBg;
        return this;
    }

    public MediaEncoderParams setFgVolume(float fgVolume) {
        mFgVolume = fgVolume;
        return this;
    }

    public MediaEncoderParams setBgVolume(float bgVolume) {
        mBgVolume = bgVolume;
        return this;
    }

    public MediaEncoderParams setOutput(File output) {
        mOutput = output;
        return this;
    }

    public MediaEncoderParams setComment(String comment) {
        mComment = comment;
        return this;
    }

    public MediaEncoderParams setTotalFrameCnt(int totalFrameCnt) {
        mTotalFrameCnt = totalFrameCnt;
        return this;
    }

    public MediaEncoderParams setOnBuildListener(OnBuildListener onBuildListener) {
        mOnBuildListener = onBuildListener;
        return this;
    }

    public MediaEncoderParams setTargetCodecId(@MediaUtility.CodecId int targetCodecId) {
        mTargetCodecId = targetCodecId;
        return this;
    }

    @MediaUtility.CodecId
    public int getTargetCodecId() {
        return mTargetCodecId;
    }

    public boolean isIsPhotoMovie() {
        return mIsPhotoMovie;
    }

    public MediaEncoderParams setIsPhotoMovie(boolean isPhotoMovie) {
        this.mIsPhotoMovie = isPhotoMovie;
        return this;
    }
}
