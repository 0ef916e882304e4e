/*
 * One video clip: its path, trim start and end, rotation, volume, reverse flag, length, optional
 * music with in and out points, speed ratio and a tag. Every field is parcelled in declaration
 * order and read back in the same order, so any new field must be added at the same position on
 * both sides.
 */
package com.valtalix.android.kinder.camera.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.camera.music.MusicEntity;

public class VideoEntity implements Parcelable {

    private String path; //视频路径
    private double startTime; //剪切起点
    private double endTime; //剪切终点
    private int rotation; //旋转角度
    private double volume; //音量
    private boolean reverse;

    private long lengthMs; //视频时长

    private MusicEntity music;

    private long inPoint; //音乐片段开始点
    private long outPoint; //音乐片段结束点
    private float speedRatio; //速度变换

    private String tag;

    /**
     * Only the path and end time are set here; startTime, volume and speedRatio stay 0, reverse
     * stays false, and music and tag stay null.
     */
    public VideoEntity(String path, double endTime) {
        this.path = path;
        this.endTime = endTime;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeDouble(this.startTime);
        dest.writeDouble(this.endTime);
        dest.writeInt(this.rotation);
        dest.writeDouble(this.volume);
        // On read, any non-zero byte becomes true.
        dest.writeByte(this.reverse ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lengthMs);
        // A null music entry is written as a null marker, and readParcelable returns null for it,
        // so a clip may have no music.
        dest.writeParcelable(this.music, flags);
        dest.writeLong(this.inPoint);
        dest.writeLong(this.outPoint);
        dest.writeFloat(this.speedRatio);
        dest.writeString(this.tag);
    }

    /**
     * Reads in writeToParcel's exact order; changing one side without the other shifts every later
     * field.
     */
    protected VideoEntity(Parcel in) {
        this.path = in.readString();
        this.startTime = in.readDouble();
        this.endTime = in.readDouble();
        this.rotation = in.readInt();
        this.volume = in.readDouble();
        this.reverse = in.readByte() != 0;
        this.lengthMs = in.readLong();
        this.music = in.readParcelable(MusicEntity.class.getClassLoader());
        this.inPoint = in.readLong();
        this.outPoint = in.readLong();
        this.speedRatio = in.readFloat();
        this.tag = in.readString();
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }
}
