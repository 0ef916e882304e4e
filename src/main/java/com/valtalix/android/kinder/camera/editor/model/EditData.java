/*
 * Holds the settings an edit screen needs (edit type, music, margins, project size, watermark,
 * feature flag, face-magic info, cover image, face data, forced frame rate, autoplay and extra
 * text) and carries them as an Android Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, because a Parcel keeps no field names. Subclasses
 * call super first and then append their own fields after the base ones. Face data goes into the
 * parcel as a JSON string and is parsed back into a list when read.
 */
package com.valtalix.android.kinder.camera.editor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kwai.camerasdk.models.FaceData;
import com.valtalix.android.kinder.camera.editor.edit_service.EditService;
import com.valtalix.android.kinder.camera.editor.westeros.FaceMagicAdjustInfo;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.utils.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑页流程数据
 */
public class EditData implements Parcelable {

    protected int topMargin = 0;
    protected int bottomMargin = 0;
    protected String waterMarkPath;
    protected FeatureControl featureControl;
    protected FaceMagicAdjustInfo faceMagicAdjustInfo;
    protected String coverImagePath;
    /**
     * JSON form of faceDataList, used only for parcelling; writeToParcel refreshes it from a
     * non-empty list, otherwise whatever it already holds (possibly null) is written.
     */
    protected String faceDataJson;
    protected List<FaceData> faceDataList;
    protected int forceVideoFps;

    /**
     * Android looks this field up by name to rebuild an EditData; each subclass declares its own
     * so that the subclass constructor runs instead of this one.
     */
    public static final Creator<EditData> CREATOR = new Creator<EditData>() {
        @Override
        public EditData createFromParcel(Parcel in) {
            return new EditData(in);
        }

        @Override
        public EditData[] newArray(int size) {
            return new EditData[size];
        }
    };

    protected EditService.EditType editType;
    protected MusicEntity musicEntity;
    private float musicVolume;
    private String musicPath;
    protected int projectWidth;
    protected int projectHeight;
    protected boolean hasWaterMark;
    protected boolean autoPlay;
    protected String extraInfo; // 额外信息，用于扩展使用

    public EditData() {
    }

    public EditService.EditType getEditType() {
        return editType;
    }

    public void setEditType(EditService.EditType editType) {
        this.editType = editType;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public String getMusicPath() {
        return musicPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null type is written as -1; on read, every int, including -1, is handed to
        // EditType.toEnum.
        parcel.writeInt(editType == null ? -1 : editType.getValue());
        parcel.writeParcelable(musicEntity, i);
        parcel.writeFloat(musicVolume);
        parcel.writeString(musicPath);
        parcel.writeInt(topMargin);
        parcel.writeInt(bottomMargin);
        parcel.writeInt(projectHeight);
        parcel.writeInt(projectWidth);
        parcel.writeString(waterMarkPath);
        parcel.writeInt(hasWaterMark ? 1 : 0);
        parcel.writeParcelable(featureControl, i);
        parcel.writeParcelable(faceMagicAdjustInfo, i);
        parcel.writeString(coverImagePath);
        parcel.writeInt(forceVideoFps);
        parcel.writeInt(autoPlay ? 1 : 0);
        // Only a non-empty list overwrites faceDataJson, so writing can change this object; with a
        // null or empty list, a JSON string kept from an earlier read is written again unchanged.
        if (!CollectionUtils.isEmpty(faceDataList)) {
            faceDataJson = JsonHelper.getInstance().toJson(faceDataList);
        }
        parcel.writeString(faceDataJson);
        parcel.writeString(extraInfo);
    }

    /**
     * Reads in writeToParcel's order; moving one read shifts every later value, including the
     * fields a subclass reads after this constructor returns.
     */
    protected EditData(Parcel in) {
        editType = EditService.EditType.toEnum(in.readInt());
        musicEntity = in.readParcelable(MusicEntity.class.getClassLoader());
        musicVolume = in.readFloat();
        musicPath = in.readString();
        topMargin = in.readInt();
        bottomMargin = in.readInt();
        projectHeight = in.readInt();
        projectWidth = in.readInt();
        waterMarkPath = in.readString();
        hasWaterMark = in.readInt() == 1;
        featureControl = in.readParcelable(FeatureControl.class.getClassLoader());
        faceMagicAdjustInfo = in.readParcelable(FaceMagicAdjustInfo.class.getClassLoader());
        coverImagePath = in.readString();
        forceVideoFps = in.readInt();
        autoPlay = in.readInt() == 1;
        faceDataJson = in.readString();
        // Null or empty JSON, or a null parse result, leaves faceDataList null; the ArrayList copy
        // is needed because Arrays.asList returns a fixed-size list.
        if (!TextUtils.isEmpty(faceDataJson)) {
            FaceData[] faceDataArray = JsonHelper.getInstance().fromJson(faceDataJson, FaceData[].class);
            if (faceDataArray != null) {
                faceDataList = new ArrayList<>(Arrays.asList(faceDataArray));
            }
        }
        extraInfo = in.readString();
    }

    public int getProjectWidth() {
        return projectWidth;
    }

    public int getProjectHeight() {
        return projectHeight;
    }

    public FeatureControl getFeatureControl() {
        return featureControl;
    }

    public FaceMagicAdjustInfo getFaceMagicAdjustInfo() {
        return faceMagicAdjustInfo;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public int getForceVideoFps() {
        return forceVideoFps;
    }

    @Override
    public String toString() {
        // Autoplay, face data and extraInfo are not included in this text.
        return "EditData{" +
                "mEditType=" + editType +
                ", mMusicEntity=" + musicEntity +
                ", mMusicVolume=" + musicVolume +
                ", mMusicPath='" + musicPath + '\'' +
                ", mTopMargin=" + topMargin +
                ", mBottomMargin=" + bottomMargin +
                ", mProjectWidth=" + projectWidth +
                ", mProjectHeight=" + projectHeight +
                ", mHasWaterMark=" + hasWaterMark +
                ", mWaterMarkPath='" + waterMarkPath + '\'' +
                ", mFeatureControl=" + featureControl +
                ", mFaceMagicAdjustInfo=" + faceMagicAdjustInfo +
                ", mCoverImagePath='" + coverImagePath + '\'' +
                ", mForceVideoFps=" + forceVideoFps +
                '}';
    }

    public List<FaceData> getFaceDataList() {
        return faceDataList;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
