/*
 * Edit data for a list of video clips, with a flag for muting the original audio and a
 * loop-playback flag. When parcelled, these follow the base fields: the list, then two bytes.
 * Neither constructor sets editType. A new object therefore keeps null, and a parcelled one keeps
 * whatever the base constructor read.
 */
package com.valtalix.android.kinder.camera.editor.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频类型编辑页流程数据
 */
public class VideoEditData extends EditData {
    private List<VideoEntity> videoEntities;
    private boolean rawMute; // 原视频是否静音

    private boolean loopPlayback;

    public List<VideoEntity> getVideoEntities() {
        return videoEntities;
    }

    public void setVideoEntities(List<VideoEntity> videoEntities) {
        this.videoEntities = videoEntities;
    }

    public VideoEditData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList records each element's class name, so readList can rebuild each VideoEntity
        // through its CREATOR using the class loader passed on the read side.
        dest.writeList(this.videoEntities);
        dest.writeByte(rawMute ? (byte) 1 : (byte) 0);
        dest.writeByte(loopPlayback ? (byte) 1 : (byte) 0);
    }

    protected VideoEditData(Parcel in) {
        super(in);
        // readList fills a list that already exists, so one is created first; a null list written
        // by writeList is read back as this empty list.
        this.videoEntities = new ArrayList<>();
        in.readList(this.videoEntities, VideoEntity.class.getClassLoader());
        rawMute = in.readByte() != 0;
        loopPlayback = in.readByte() != 0;
    }

    public static final Creator<VideoEditData> CREATOR = new Creator<VideoEditData>() {
        @Override
        public VideoEditData createFromParcel(Parcel in) {
            return new VideoEditData(in);
        }

        @Override
        public VideoEditData[] newArray(int size) {
            return new VideoEditData[size];
        }
    };

    @Override
    public String toString() {
        // loopPlayback is not included in this text.
        return "VideoEditData{" +
                "mVideoEntities=" + videoEntities +
                ", isRawMute=" + rawMute +
                ", mEditType=" + editType +
                ", mMusicEntity=" + musicEntity +
                ", mTopMargin=" + topMargin +
                ", mBottomMargin=" + bottomMargin +
                ", mProjectWidth=" + projectWidth +
                ", mProjectHeight=" + projectHeight +
                ", mHasWaterMark=" + hasWaterMark +
                ", mWaterMarkPath='" + waterMarkPath + '\'' +
                ", mFeatureControl=" + featureControl +
                ", mFaceMagicAdjustInfo=" + faceMagicAdjustInfo +
                ", mCoverImagePath='" + coverImagePath + '\'' +
                ", mForceVideoFps=" + forceVideoFps +
                '}';
    }
}
