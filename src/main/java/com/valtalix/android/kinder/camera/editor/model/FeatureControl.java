/*
 * Parcelable holder for one enabled flag, written as a single byte, 1 or 0; on read, any non-zero
 * byte counts as true.
 */
package com.valtalix.android.kinder.camera.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeatureControl implements Parcelable {
    private boolean enabled;

    public static final Creator<FeatureControl> CREATOR = new Creator<FeatureControl>() {
        @Override
        public FeatureControl createFromParcel(Parcel in) {
            return new FeatureControl(in);
        }

        @Override
        public FeatureControl[] newArray(int size) {
            return new FeatureControl[size];
        }
    };

    protected FeatureControl(Parcel in) {
        enabled = in.readByte() != 0;
    }

    /**
     * A new instance starts with enabled false; in this class, only the Parcel constructor can set
     * it to anything else.
     */
    public FeatureControl() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public boolean isEnabled() {
        return enabled;
    }
}
