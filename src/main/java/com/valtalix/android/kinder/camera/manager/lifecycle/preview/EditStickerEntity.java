/*
 * Holds the state needed to redraw edited stickers: the sticker list, the container size, a top
 * margin and an orientation. Instances are assembled through the nested Builder and can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.camera.net.response.data.StickerInfo;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public class EditStickerEntity implements Parcelable {

    private List<StickerEntity> mStickerInfos;
    /**
     * Stored and returned as the same array reference the builder received, so changes made by any
     * holder of that array show up here.
     */
    private int[] mStickerContainerSize;
    private int mStickerTopMargin;
    private int mStickerOrientation;

    /**
     * Copies each builder field as it stands; the list and array are shared with the builder, not
     * duplicated.
     */
    private EditStickerEntity(Builder builder) {
        mStickerInfos = builder.mStickerInfos;
        mStickerContainerSize = builder.mStickerContainerSize;
        mStickerTopMargin = builder.mStickerTopMargin;
        mStickerOrientation = builder.mStickerOrientation;
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    public List<StickerEntity> getStickerInfos() {
        return mStickerInfos;
    }

    public int[] getStickerContainerSize() {
        return mStickerContainerSize;
    }

    public int getStickerTopMargin() {
        return mStickerTopMargin;
    }

    public int getStickerOrientation() {
        return mStickerOrientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names and are read back by position, so this order must match the
        // reads in the Parcel constructor.
        dest.writeList(this.mStickerInfos);
        dest.writeIntArray(this.mStickerContainerSize);
        dest.writeInt(this.mStickerTopMargin);
        dest.writeInt(this.mStickerOrientation);
    }

    protected EditStickerEntity(Parcel in) {
        // The list is created here and filled by readList, so an unparceled entity holds its own
        // ArrayList.
        this.mStickerInfos = new ArrayList<StickerEntity>();
        in.readList(this.mStickerInfos, StickerInfo.class.getClassLoader());
        this.mStickerContainerSize = in.createIntArray();
        this.mStickerTopMargin = in.readInt();
        this.mStickerOrientation = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<EditStickerEntity> CREATOR = new Creator<EditStickerEntity>() {
        @Override
        public EditStickerEntity createFromParcel(Parcel source) {
            return new EditStickerEntity(source);
        }

        @Override
        public EditStickerEntity[] newArray(int size) {
            return new EditStickerEntity[size];
        }
    };

    /**
     * Any field never set stays at its Java default, null for the list and array and 0 for the
     * ints. Each build call creates a new entity that shares the same list and array references.
     */
    public static final class Builder {
        private List<StickerEntity> mStickerInfos;
        private int[] mStickerContainerSize;
        private int mStickerTopMargin;
        private int mStickerOrientation;

        private Builder() {
        }


        public Builder setStickerInfos(List<StickerEntity> val) {
            mStickerInfos = val;
            return this;
        }

        public Builder setStickerContainerSize(int[] val) {
            mStickerContainerSize = val;
            return this;
        }

        public Builder setStickerTopMargin(int val) {
            mStickerTopMargin = val;
            return this;
        }

        public Builder setStickerOrientation(int val) {
            mStickerOrientation = val;
            return this;
        }

        public EditStickerEntity build() {
            return new EditStickerEntity(this);
        }
    }
}
