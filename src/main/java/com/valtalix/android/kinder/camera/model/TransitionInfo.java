/*
 * Describes one transition slot: its position index, whether it is selected, and its
 * TransitionTypeInfo. It can be parceled, with the type written as a nested Parcelable, and
 * cloned, so changing a copy's index or flag leaves the original as it was.
 */
package com.valtalix.android.kinder.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransitionInfo implements Parcelable, Cloneable {

    private int index;
    private boolean isTransferSelected;
    private TransitionTypeInfo transitionTypeInfo;

    public TransitionInfo(int index, boolean isTransferSelected, TransitionTypeInfo transitionTypeInfo) {
        this.index = index;
        this.isTransferSelected = isTransferSelected;
        this.transitionTypeInfo = transitionTypeInfo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isTransferSelected() {
        return isTransferSelected;
    }

    public void setTransferSelected(boolean transferSelected) {
        isTransferSelected = transferSelected;
    }

    public TransitionTypeInfo getTransitionTypeInfo() {
        return transitionTypeInfo;
    }

    public void setTransitionTypeInfo(TransitionTypeInfo transitionTypeInfo) {
        this.transitionTypeInfo = transitionTypeInfo;
    }

    /**
     * Reads in the order writeToParcel writes: int index, byte flag, then the nested type loaded
     * with TransitionTypeInfo's class loader.
     */
    protected TransitionInfo(Parcel in) {
        index = in.readInt();
        isTransferSelected = in.readByte() != 0;
        transitionTypeInfo = in.readParcelable(TransitionTypeInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeByte((byte) (isTransferSelected ? 1 : 0));
        // writeParcelable also records the type's class name so readParcelable can find its
        // CREATOR; a null type is written and read back as null.
        dest.writeParcelable(transitionTypeInfo, flags);
    }

    public static final Creator<TransitionInfo> CREATOR = new Creator<TransitionInfo>() {
        @Override
        public TransitionInfo createFromParcel(Parcel in) {
            return new TransitionInfo(in);
        }

        @Override
        public TransitionInfo[] newArray(int size) {
            return new TransitionInfo[size];
        }
    };

    /**
     * Object.clone makes a shallow copy: index and flag are copied, but the clone shares the same
     * TransitionTypeInfo object.
     */
    @Override
    public Object clone() {
        TransitionInfo transferVideoInfo = null;
        try {
            transferVideoInfo = (TransitionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return transferVideoInfo;
    }
}
