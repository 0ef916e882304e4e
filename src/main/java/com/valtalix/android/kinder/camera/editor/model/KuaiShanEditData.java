/*
 * Edit data for the KUAISHAN flow: a map of numbered picture paths plus four strings, with the
 * edit type always forced to KUAISHAN_TYPE. When parcelled, its fields follow the base fields: the
 * map size, then each key and value, then templateName, photoMvId, coverTag and sourceName. The
 * parcel constructor reads them back in that same order after the base constructor has consumed
 * its part.
 */
package com.valtalix.android.kinder.camera.editor.model;

import android.os.Parcel;

import com.valtalix.android.kinder.camera.editor.edit_service.EditService;

import java.util.HashMap;
import java.util.Map;

/**
 * 快闪流程数据
 */

public class KuaiShanEditData extends EditData {

    public static final Creator<KuaiShanEditData> CREATOR = new Creator<KuaiShanEditData>() {
        @Override
        public KuaiShanEditData createFromParcel(Parcel in) {
            return new KuaiShanEditData(in);
        }

        @Override
        public KuaiShanEditData[] newArray(int size) {
            return new KuaiShanEditData[size];
        }
    };

    /**
     * Must be non-null before writeToParcel, which calls size() on it; the no-argument constructor
     * leaves it null.
     */
    private Map<Integer, String> picturePaths;
    private String templateName;
    private String photoMvId;

    private String sourceName;
    private String coverTag;

    public KuaiShanEditData() {
        editType = EditService.EditType.KUAISHAN_TYPE;
    }

    public Map<Integer, String> getPicturePaths() {
        return picturePaths;
    }

    public void setPicturePaths(Map<Integer, String> picturePaths) {
        this.picturePaths = picturePaths;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getPhotoMvId() {
        return photoMvId;
    }

    public void setPhotoMvId(String photoMvId) {
        this.photoMvId = photoMvId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // 1. save picture paths
        parcel.writeInt(picturePaths.size());
        for (Map.Entry<Integer, String> entry : picturePaths.entrySet()) {
            // writeValue tags the Integer with its type, so readValue can return it as an Integer,
            // including a null key.
            parcel.writeValue(entry.getKey());
            parcel.writeString(entry.getValue());
        }
        // These four strings must stay in the same order as the reads at the end of the parcel
        // constructor.
        parcel.writeString(templateName);
        parcel.writeString(photoMvId);
        parcel.writeString(coverTag);
        parcel.writeString(sourceName);
    }

    protected KuaiShanEditData(Parcel in) {
        super(in);
        // The base constructor has just set editType from the parcel; setting it again here makes
        // the type KUAISHAN_TYPE whatever was written.
        editType = EditService.EditType.KUAISHAN_TYPE;
        int size = in.readInt();
        picturePaths = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            picturePaths.put(key, value);
        }
        templateName = in.readString();
        photoMvId = in.readString();
        coverTag = in.readString();
        sourceName = in.readString();
    }

    @Override
    public String toString() {
        // sourceName and coverTag are not included in this text.
        return "KuaiShanEditData{" +
                "mPicturePaths=" + picturePaths +
                ", mTemplateName='" + templateName + '\'' +
                ", mPhotoMvId='" + photoMvId + '\'' +
                ", mEditType=" + editType +
                ", mMusicEntity=" + musicEntity +
                ", mTopMargin=" + topMargin +
                ", mBottomMargin=" + bottomMargin +
                ", mProjectWidth=" + projectWidth +
                ", mProjectHeight=" + projectHeight +
                ", mWaterMarkPath='" + waterMarkPath + '\'' +
                '}';
    }
}
