/*
 * Carries the filter id, sticker id and beauty parameter string chosen for a shoot, and parcels
 * them so they can pass between components.
 */
package com.valtalix.android.kinder.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.camera.net.response.data.FilterItem;

/**
 * Filter、Effect 和 美颜信息
 */
public class ShootContext implements Parcelable {
    public String filterId;
    public String beautyParams;
    public String stickerId;

    /**
     * Starts with the empty filter id and an empty sticker id; beautyParams stays null until
     * assigned.
     */
    public ShootContext() {
        filterId = FilterItem.getEmptyId();
        stickerId = "";
    }

    protected ShootContext(Parcel in) {
        // The read order filterId, stickerId, beautyParams must match writeToParcel, and it
        // differs from the field declaration order.
        filterId = in.readString();
        stickerId = in.readString();
        beautyParams = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filterId);
        dest.writeString(stickerId);
        dest.writeString(beautyParams);
    }

    public static final Creator<ShootContext> CREATOR = new Creator<ShootContext>() {
        @Override
        public ShootContext createFromParcel(Parcel in) {
            return new ShootContext(in);
        }

        @Override
        public ShootContext[] newArray(int size) {
            return new ShootContext[size];
        }
    };
}
