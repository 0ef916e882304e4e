/*
 * Edit data for a list of picture paths, with a duration in milliseconds and a mute flag. Both
 * constructors set the type to PHOTO_TYPE and the forced frame rate to 15. In the parcel
 * constructor, these two values replace whatever the base constructor just read. The subclass
 * fields follow the base fields in the parcel: the string list, the duration as a long, and mute
 * as a byte.
 */
package com.valtalix.android.kinder.camera.editor.model;

import android.os.Parcel;

import com.valtalix.android.kinder.camera.editor.edit_service.EditService;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片 编辑页流程数据
 */
public class PictureEditData extends EditData {

    private List<String> pictures;
    private long durationMs;
    private boolean muted;


    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public PictureEditData() {
        editType = EditService.EditType.PHOTO_TYPE;
        forceVideoFps = 15;

        pictures = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "PictureEditData{" +
                "mPicturePaths=" + pictures +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // 1. save picture paths
        parcel.writeStringList(pictures);
        parcel.writeLong(durationMs);
        parcel.writeByte(muted ? (byte) 1 : (byte) 0);
    }

    protected PictureEditData(Parcel in) {
        super(in);
        editType = EditService.EditType.PHOTO_TYPE;
        // Replaces the parcelled frame rate, so a value other than 15 that was written before
        // parcelling comes back as 15.
        forceVideoFps = 15;

        // This empty list is replaced on the next line; if a null list was written,
        // createStringArrayList returns null, and pictures ends up null.
        pictures = new ArrayList<>();
        pictures = in.createStringArrayList();
        durationMs = in.readLong();
        muted = in.readByte() != 0;
    }

    public static final Creator<PictureEditData> CREATOR = new Creator<PictureEditData>() {
        @Override
        public PictureEditData createFromParcel(Parcel in) {
            return new PictureEditData(in);
        }

        @Override
        public PictureEditData[] newArray(int size) {
            return new PictureEditData[size];
        }
    };
}
