/*
 * Holds the settings of one transition: a type string, duration, a video_mix value, the
 * disHeadAndTail flag, a path, a name, a template icon path and an int icon. It can travel through
 * an Android Parcel or be copied with clone. writeToParcel and the protected Parcel constructor
 * must handle the fields in the same order, because Parcel data carries no field names. The class
 * only stores the values and never checks them.
 */
package com.valtalix.android.kinder.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransitionTypeInfo implements Parcelable, Cloneable {
    private String transitionType;
    private String path;
    private String name;
    private float duration;
    private float video_mix;
    private String templateIconPath;
    private boolean disHeadAndTail;
    private int iconNormal;

    /**
     * Only the type is set here. path, name and templateIconPath stay null, the floats and
     * iconNormal stay 0, and disHeadAndTail stays false until a setter fills them.
     */
    public TransitionTypeInfo(String transitionType) {
        this.transitionType = transitionType;
    }

    /**
     * Sets the timing values and the flag, but leaves path, name and templateIconPath null and
     * iconNormal at 0.
     */
    public TransitionTypeInfo(String transitionType, float duration, float video_mix, boolean disHeadAndTail) {
        this.transitionType = transitionType;
        this.duration = duration;
        this.video_mix = video_mix;
        this.disHeadAndTail = disHeadAndTail;
    }

    public TransitionTypeInfo(String transitionType, float duration, float video_mix, boolean disHeadAndTail, String path, String name, String templateIconPath, int iconNormal) {
        this.transitionType = transitionType;
        this.path = path;
        this.duration = duration;
        this.video_mix = video_mix;
        this.disHeadAndTail = disHeadAndTail;
        this.name = name;
        this.templateIconPath = templateIconPath;
        this.iconNormal = iconNormal;
    }


    public String getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getVideo_mix() {
        return video_mix;
    }

    public void setVideo_mix(float video_mix) {
        this.video_mix = video_mix;
    }

    public boolean isDisHeadAndTail() {
        return disHeadAndTail;
    }

    public void setDisHeadAndTail(boolean disHeadAndTail) {
        this.disHeadAndTail = disHeadAndTail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public String getTemplateIconPath() {
        return templateIconPath;
    }

    public void setTemplateIconPath(String templateIconPath) {
        this.templateIconPath = templateIconPath;
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special parcel handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below reads the fields back in this exact order. Changing one
        // side without the other shifts every later read. The boolean is written as a byte, 1 or
        // 0.
        dest.writeString(this.transitionType);
        dest.writeFloat(this.duration);
        dest.writeFloat(this.video_mix);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeString(this.templateIconPath);
        dest.writeByte(this.disHeadAndTail ? (byte) 1 : (byte) 0);
        dest.writeInt(this.iconNormal);
    }

    protected TransitionTypeInfo(Parcel in) {
        this.transitionType = in.readString();
        this.duration = in.readFloat();
        this.video_mix = in.readFloat();
        this.path = in.readString();
        this.name = in.readString();
        this.templateIconPath = in.readString();
        // Any nonzero byte counts as true, which matches the 1/0 written by writeToParcel.
        this.disHeadAndTail = in.readByte() != 0;
        this.iconNormal = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<TransitionTypeInfo> CREATOR = new Creator<TransitionTypeInfo>() {
        @Override
        public TransitionTypeInfo createFromParcel(Parcel source) {
            return new TransitionTypeInfo(source);
        }

        @Override
        public TransitionTypeInfo[] newArray(int size) {
            return new TransitionTypeInfo[size];
        }
    };

    @Override
    public Object clone() {
        TransitionTypeInfo info = null;
        try {
            // Object.clone makes a shallow field copy, so the String fields are shared with the
            // original. The catch cannot fire while the class implements Cloneable; if it did, the
            // method would return null.
            info = (TransitionTypeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }
}
