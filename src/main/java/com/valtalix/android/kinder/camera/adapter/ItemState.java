/*
 * Parcelable set of three per-item flags: whether the item has ever been tapped, whether it is
 * selected, and whether it should play a hide animation when shown. writeToParcel and the parcel
 * constructor must keep the same order (used, selected, needHideAnimation), one byte each. A new
 * instance starts with all three flags false.
 */
package com.valtalix.android.kinder.camera.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemState implements Parcelable {

    private boolean used; // true: 该item至少点过 1次, false: 该item还未点过
    private boolean selected; // true:选中，false:没选中
    private boolean needHideAnimation; // true:展示时需要执行隐藏动画，false: 不需要执行动画

    public ItemState() {
    }

    protected ItemState(Parcel in) {
        used = in.readByte() != 0;
        selected = in.readByte() != 0;
        needHideAnimation = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (used ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (needHideAnimation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNeedHideAnimation() {
        return needHideAnimation;
    }

    public void setNeedHideAnimation(boolean needHideAnimation) {
        this.needHideAnimation = needHideAnimation;
    }

    public static final Creator<ItemState> CREATOR = new Creator<ItemState>() {
        @Override
        public ItemState createFromParcel(Parcel in) {
            return new ItemState(in);
        }

        @Override
        public ItemState[] newArray(int size) {
            return new ItemState[size];
        }
    };

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
