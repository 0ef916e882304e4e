/*
 * Wraps the sticker list translated from a network StickerResInfo response and carries it across
 * Android parcels. The StickerResInfo constructor passes the response's list to
 * StickerEntity.translate. writeToParcel and the Parcel constructor must stay in step: both handle
 * the same single typed list, read back with StickerEntity.CREATOR.
 */
package com.valtalix.android.kinder.camera.sticker.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.camera.net.response.data.StickerResInfo;

import java.util.ArrayList;
import java.util.List;

public class StickerResEntity implements Parcelable {

    private List<StickerEntity> list;

    public StickerResEntity() {
    }

    /**
     * A null response leaves list null rather than empty, so callers of getList must handle null.
     */
    public StickerResEntity(StickerResInfo data) {
        if (data != null) {
            this.list = StickerEntity.translate(data.getList());
        }
    }

    /**
     * Builds one entity per response, in input order. A null dataList throws NullPointerException
     * at the loop, and a null element gives an entity whose list is null.
     */
    public static List<StickerResEntity> translate(List<StickerResInfo> dataList) {
        List<StickerResEntity> entityList = new ArrayList<>();
        for (StickerResInfo data : dataList) {
            entityList.add(translate(data));
        }
        return entityList;
    }

    public static StickerResEntity translate(StickerResInfo data) {
        return new StickerResEntity(data);
    }

    /**
     * Returns true for every instance, whatever its list holds.
     */
    public boolean isFiveDisplayType() {
        return true;
    }

    public List<StickerEntity> getList() {
        return list;
    }

    public void setList(List<StickerEntity> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    /**
     * Reads exactly what writeToParcel wrote; adding a field means writing and reading it in the
     * same order in both places.
     */
    protected StickerResEntity(Parcel in) {
        this.list = in.createTypedArrayList(StickerEntity.CREATOR);
    }

    public static final Creator<StickerResEntity> CREATOR = new Creator<StickerResEntity>() {
        @Override
        public StickerResEntity createFromParcel(Parcel source) {
            return new StickerResEntity(source);
        }

        @Override
        public StickerResEntity[] newArray(int size) {
            return new StickerResEntity[size];
        }
    };
}
