/*
 * Describes one clip of an edit and carries it between Android components as a Parcelable. Values
 * are set through setters or, for path and duration only, through the nested Builder. Adjust
 * values accumulate in a HashMap keyed by the FaceMagic adjust type. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, because a Parcel is read back by
 * position.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.FaceMagic.FiveMega.FMVideoEffectRenderUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * One clip of an edit: its file, the range used (start and duration, in milliseconds), rotation,
 * mute, and the beauty and adjust values set on it.
 */
public class EditVideoEntity implements Parcelable {

    private String videoPath;
    /**
     * Offset into the source file where the used range begins. It is a double, so fractional
     * milliseconds survive the parcel round trip.
     */
    private double startTime;
    private double durationTime;
    /**
     * Rotation in degrees, stored as given without any range check.
     */
    private int rotateDegree;
    private boolean mute;
    private float beautify;
    private float soften;
    /**
     * Declared as HashMap rather than Map so it can be written with writeSerializable. It starts
     * empty for a new entity.
     */
    private HashMap<FMVideoEffectRenderUnit.AdjustType, Float> adjustParams = new HashMap<>();

    public EditVideoEntity() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(double durationTime) {
        this.durationTime = durationTime;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public float getBeautify() {
        return beautify;
    }

    public void setBeautify(float beautify) {
        this.beautify = beautify;
    }

    public float getSoften() {
        return soften;
    }

    public void setSoften(float soften) {
        this.soften = soften;
    }

    /** The adjust values set on this clip, by type; the map is live. */
    public void setAdjustParamsType(FMVideoEffectRenderUnit.AdjustType adjustType, float value) {
        // Replaces any earlier value for the same adjust type, so each type keeps at most one
        // value.
        adjustParams.put(adjustType, value);
    }

    /**
     * Returns the entity's own map, not a copy, so a caller's changes show in this entity and in
     * what it later writes to a parcel.
     */
    public Map<FMVideoEffectRenderUnit.AdjustType, Float> getAdjustParams() {
        return adjustParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeDouble(startTime);
        dest.writeDouble(durationTime);
        dest.writeInt(rotateDegree);
        // Mute is written as one byte, 1 for true and 0 for false. It is read back as true for any
        // nonzero byte.
        dest.writeByte(mute ? (byte) 1 : (byte) 0);
        dest.writeFloat(beautify);
        dest.writeFloat(soften);
        // Uses Java serialization for the whole map. The keys are enum constants (the filter
        // listener keys an EnumMap by AdjustType) and the values are Floats, both serializable.
        dest.writeSerializable(adjustParams);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. The cast restores the map's generic
     * type, which serialization does not keep.
     */
    @SuppressWarnings("unchecked")
    protected EditVideoEntity(Parcel in) {
        videoPath = in.readString();
        startTime = in.readDouble();
        durationTime = in.readDouble();
        rotateDegree = in.readInt();
        mute = in.readByte() != 0;
        beautify = in.readFloat();
        soften = in.readFloat();
        adjustParams = (HashMap<FMVideoEffectRenderUnit.AdjustType, Float>) in.readSerializable();
    }

    /**
     * Parcelable requires this field so the system can rebuild single entities and arrays of them
     * from a parcel.
     */
    public static final Creator<EditVideoEntity> CREATOR = new Creator<EditVideoEntity>() {
        @Override
        public EditVideoEntity createFromParcel(Parcel source) {
            return new EditVideoEntity(source);
        }

        @Override
        public EditVideoEntity[] newArray(int size) {
            return new EditVideoEntity[size];
        }
    };

    /**
     * Fills only path and duration. Every other field keeps its default: start 0, rotation 0, not
     * muted, beauty and soften 0, and an empty adjust map.
     */
    public static class Builder {

        private final EditVideoEntity entity = new EditVideoEntity();

        public Builder setVideoPath(String videoPath) {
            entity.videoPath = videoPath;
            return this;
        }

        public Builder setDurationTime(double durationTime) {
            entity.durationTime = durationTime;
            return this;
        }

        /**
         * Returns the same instance on every call, so values set through the builder after build
         * change an entity already handed out.
         */
        public EditVideoEntity build() {
            return entity;
        }
    }
}
