/*
 * Parcelable effect entry that pairs a name with an intensity and carries the selected flag that
 * EffectAdapter toggles. The parcel constructor reads the fields in the same order writeToParcel
 * writes them (name, intensity, then the flag as one byte), so the two methods must change
 * together. Constructors without an intensity leave it at 0, and the no-argument one leaves the
 * name null.
 */
package com.valtalix.android.kinder.camera.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class EffectItem implements Parcelable {

    private String mEntityName;
    private float mIntensity;
    private boolean mSelected;

    public EffectItem(String entityName, float intensity) {
        this.mEntityName = entityName;
        this.mIntensity = intensity;
    }

    public EffectItem(String entityName) {
        this.mEntityName = entityName;
    }

    public EffectItem() {
    }

    protected EffectItem(Parcel in) {
        mEntityName = in.readString();
        mIntensity = in.readFloat();
        mSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEntityName);
        dest.writeFloat(mIntensity);
        // The boolean is written as a byte, 1 or 0, and read back as true for any non-zero value.
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEntityName() {
        return mEntityName;
    }

    public float getIntensity() {
        return mIntensity;
    }

    public void setIntensity(float intensity) {
        this.mIntensity = intensity;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public static final Creator<EffectItem> CREATOR = new Creator<EffectItem>() {
        @Override
        public EffectItem createFromParcel(Parcel in) {
            return new EffectItem(in);
        }

        @Override
        public EffectItem[] newArray(int size) {
            return new EffectItem[size];
        }
    };
}
