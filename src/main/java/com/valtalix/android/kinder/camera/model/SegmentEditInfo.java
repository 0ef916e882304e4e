/*
 * Parcelable bundle of a segment index, a delete-allowed flag and the list of VideoInfo entries,
 * so the three travel together through an Intent or Bundle. Writing and reading must keep the same
 * order: index, flag, list.
 */
package com.valtalix.android.kinder.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SegmentEditInfo implements Parcelable {
    private int videoIndex;
    private boolean deleteAvailable;
    private List<VideoInfo> videoInfoList;

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getVideoInfoList.
     */
    public SegmentEditInfo(int videoIndex, boolean deleteAvailable, List<VideoInfo> videoInfoList) {
        this.videoIndex = videoIndex;
        this.deleteAvailable = deleteAvailable;
        this.videoInfoList = videoInfoList;
    }

    protected SegmentEditInfo(Parcel in) {
        videoIndex = in.readInt();
        // The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        deleteAvailable = in.readByte() != 0;
        // Rebuilds the list with VideoInfo.CREATOR to match writeTypedList below, so VideoInfo
        // must be Parcelable and the result is a new ArrayList, not the sender's list.
        videoInfoList = in.createTypedArrayList(VideoInfo.CREATOR);
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public boolean isDeleteAvailable() {
        return deleteAvailable;
    }

    public void setDeleteAvailable(boolean deleteAvailable) {
        this.deleteAvailable = deleteAvailable;
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }

    public void setVideoInfoList(List<VideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    public static final Creator<SegmentEditInfo> CREATOR = new Creator<SegmentEditInfo>() {
        @Override
        public SegmentEditInfo createFromParcel(Parcel in) {
            return new SegmentEditInfo(in);
        }

        @Override
        public SegmentEditInfo[] newArray(int size) {
            return new SegmentEditInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoIndex);
        dest.writeByte((byte) (deleteAvailable ? 1 : 0));
        dest.writeTypedList(videoInfoList);
    }
}
