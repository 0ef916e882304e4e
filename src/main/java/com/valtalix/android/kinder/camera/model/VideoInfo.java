/*
 * Describes one video clip: its file and thumbnail paths, creation time, pixel size, an optional
 * in-memory Bitmap and a float length. It also holds selection and drag flags, an asset id, and
 * volume, start, duration and rotation values. Each constructor fills a different subset and
 * leaves the rest at Java defaults, so callers should not assume every field is set. writeToParcel
 * and the protected constructor move the object through a Parcel in mirrored field order. clone
 * gives a shallow copy that shares the Bitmap.
 */
package com.valtalix.android.kinder.camera.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable, Cloneable {
    private String path;
    private String thumbnailPath;
    private long createdTime;
    /**
     * width and height are public and also have getters and setters; both routes read and write
     * the same field.
     */
    public int width;
    public int height;
    private Bitmap bitmap;
    /**
     * The first three constructors set this float length. The last constructor sets the double
     * duration instead and leaves this at 0.
     */
    private float videoLength;
    private boolean isVideoSelected;
    /**
     * No constructor sets this flag; it changes only through its setter or when read back from a
     * Parcel.
     */
    private boolean isOnDragPending;
    private long assetId;
    private double volume;      // 音量
    private double startTime;   // 起始时间
    private double duration;    // 持续时间
    private int rotationDeg;    // 旋转角度


    public VideoInfo(String path, float videoLength) {
        this.path = path;
        this.videoLength = videoLength;
    }

    public VideoInfo(String path, float videoLength, long createdTime, int width, int height) {
        this.path = path;
        this.videoLength = videoLength;
        this.createdTime = createdTime;
        this.width = width;
        this.height = height;
    }

    public VideoInfo(String path, Bitmap bitmap, float videoLength, boolean isVideoSelected) {
        this.path = path;
        this.bitmap = bitmap;
        this.videoLength = videoLength;
        this.isVideoSelected = isVideoSelected;
    }

    /**
     * Sets only path, duration and the selection flag. videoLength, volume, startTime and
     * rotationDeg stay 0, and thumbnailPath and bitmap stay null.
     */
    public VideoInfo(String path, double duration, boolean isVideoSelected) {
        this.path = path;
        this.duration = duration;
        this.isVideoSelected = isVideoSelected;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(float videoLength) {
        this.videoLength = videoLength;
    }

    public boolean isVideoSelected() {
        return isVideoSelected;
    }

    public void setVideoSelected(boolean videoSelected) {
        isVideoSelected = videoSelected;
    }

    public boolean isOnDragPending() {
        return isOnDragPending;
    }

    public void setOnDragPending(boolean onDragPending) {
        isOnDragPending = onDragPending;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getRotationDeg() {
        return rotationDeg;
    }

    public void setRotationDeg(int rotationDeg) {
        this.rotationDeg = rotationDeg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, or every later read gets
        // the wrong value. The booleans are written as 1/0 bytes.
        dest.writeString(this.path);
        dest.writeString(this.thumbnailPath);
        dest.writeLong(this.createdTime);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // The Bitmap is written as a nested Parcelable, so its pixel data travels inside this
        // parcel. A null bitmap is written as a null entry and read back as null.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeFloat(this.videoLength);
        dest.writeByte((byte) (this.isVideoSelected ? 1 : 0));
        dest.writeByte((byte) (this.isOnDragPending ? 1 : 0));
        dest.writeLong(this.assetId);
        dest.writeDouble(this.volume);
        dest.writeDouble(this.startTime);
        dest.writeDouble(this.duration);
        dest.writeInt(this.rotationDeg);
    }

    protected VideoInfo(Parcel in) {
        this.path = in.readString();
        this.thumbnailPath = in.readString();
        this.createdTime = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        // Bitmap's class loader is passed so the Parcel can find Bitmap's creator when rebuilding
        // the nested object.
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.videoLength = in.readFloat();
        this.isVideoSelected = in.readByte() != 0;
        this.isOnDragPending = in.readByte() != 0;
        this.assetId = in.readLong();
        this.volume = in.readDouble();
        this.startTime = in.readDouble();
        this.duration = in.readDouble();
        this.rotationDeg = in.readInt();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public Object clone() {
        VideoInfo info = null;
        try {
            // The copy is shallow: the clone and the original point at the same Bitmap, so
            // recycling or changing it through one affects the other. The method returns null only
            // if Object.clone throws, which cannot happen while Cloneable is implemented.
            info = (VideoInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }
}
