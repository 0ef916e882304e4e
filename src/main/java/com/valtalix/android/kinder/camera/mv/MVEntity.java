/*
 * Holds one template: its archive and local folder, display fields, filter, and optional music,
 * stickers and transition. Entities come from server MvInfo records through translate, which also
 * sets the local path. Three factories build the empty, default and import-default templates
 * instead. Parcelable support writes the superclass state first, then every field in a fixed order
 * that the Parcel constructor must read back identically.
 */
package com.valtalix.android.kinder.camera.mv;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.camera.adapter.ItemState;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.util.Md5Utils;
import com.valtalix.android.kinder.camera.manager.data.ColumnConstant;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.net.response.data.FilterItem;
import com.valtalix.android.kinder.camera.net.response.data.MvData;
import com.valtalix.android.kinder.camera.net.response.data.StickerInfo;
import com.valtalix.android.kinder.camera.net.response.data.TransitionEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MV实体
 */
public class MVEntity extends ItemState implements Cloneable {

    /**
     * Holds the same string as DEFAULT_MV_ID, so isEmptyId is also true for the entity from
     * createDefaultMVEntity.
     */
    public static final String EMPTY_ID = MVConstants.EMPTY_MV_ID;

    public static final Parcelable.Creator<MVEntity> CREATOR = new Parcelable.Creator<MVEntity>() {
        @Override
        public MVEntity createFromParcel(Parcel in) {
            return new MVEntity(in);
        }

        @Override
        public MVEntity[] newArray(int size) {
            return new MVEntity[size];
        }
    };

    /**
     * 是否为内嵌的MV
     */
    private boolean mInlay;

    /**
     * 素材本地下载地址
     */
    private String mLocalPath;

    /**
     * MV_id
     */
    private String mId;

    /**
     * Archive name from the server; translate builds the local path from it.
     */
    private String mZip;

    /**
     * MV名
     */
    private String mName;

    /**
     * MV描述
     */
    private String mDesc;

    /**
     * MV标签
     */
    private List<String> mTag;

    /**
     * MV图标
     */
    private String mIcon;

    private String mH5Url;

    /**
     * 滤镜
     */
    private FilterItem mFilter;

    /**
     * 模板是否支持美妆
     */
    private boolean mHasMakeup;

    /**
     * 模板是否支持提示
     */
    private boolean mShowHint;

    /**
     * 在编辑页面是否展示素材
     */
    private boolean mShowAllEffectInEdit;

    /**
     * 音乐
     */
    private MusicEntity mMusicEntity;

    /**
     * 贴纸
     */
    private List<StickerEntity> mStickerList;

    /**
     * 转场
     */
    private TransitionEntity mTransitionEntity;

    /**
     * Used only by the factories, which fill fields themselves; anything they skip stays null or
     * false.
     */
    private MVEntity() {
    }

    private MVEntity(MvData.MvInfo dataItem) {
        this.mName = dataItem.getName();
        this.mZip = dataItem.getZip();
        this.mId = dataItem.getMaterialId();
        this.mDesc = dataItem.getDesc();
        this.mTag = dataItem.getTag();
        this.mIcon = dataItem.getIcon();
        // Server flags arrive as numbers, and only the value 1 turns each one on; 0, 2 or any
        // other value leaves it false.
        this.mHasMakeup = 1 == dataItem.getDgmakeup();
        this.mShowHint = 1 == dataItem.getOrientation();
        this.mShowAllEffectInEdit = 1 == dataItem.getShowMaterial();
        this.mH5Url = dataItem.getH5Url();
        this.mFilter = dataItem.getFilter();

        // 背景音乐
        if (dataItem.getMusicInfo() != null) {
            mMusicEntity = MusicEntity.translate(dataItem.getMusicInfo());
        }

        // 贴纸
        if (dataItem.getStickerInfo() != null) {
            mStickerList = new ArrayList<>();
            for (StickerInfo info : dataItem.getStickerInfo()) {
                mStickerList.add(StickerEntity.translate(info));
            }
        }

        // 转场
        if (dataItem.getTransition() != null) {
            mTransitionEntity = TransitionEntity.translate(dataItem.getTransition());
        }
    }

    public static List<MVEntity> translate(List<MvData.MvInfo> mvList, boolean isInlay) {
        List<MVEntity> entityList = new ArrayList<>();
        // Keeps the input order and makes one entity per record, all sharing the same inlay flag.
        for (MvData.MvInfo mvInfo : mvList) {
            MVEntity entity = translate(mvInfo, isInlay);
            entityList.add(entity);
        }
        return entityList;
    }

    public static MVEntity translate(MvData.MvInfo mvData, boolean isInlay) {
        MVEntity mvEntity = new MVEntity(mvData);
        mvEntity.mInlay = isInlay;

        // Built-in templates use the archive name as the folder name, so zip "a.zip" gives mvDir()
        // + "a.zip"; downloaded ones use the MD5 of the archive name instead.
        if (mvEntity.mInlay) {
            mvEntity.mLocalPath = StoragePaths.mvDir() + mvEntity.mZip;
        } else {
            mvEntity.mLocalPath = StoragePaths.mvDir() + Md5Utils.md5(mvEntity.mZip);
        }
        return mvEntity;
    }

    /**
     * 空的模板实体
     */
    public static MVEntity createEmptyMVEntity() {
        MVEntity mvEntity = new MVEntity();
        // Its local path comes from ColumnConstant rather than the template folder, and the fresh
        // FilterItem makes getFilter non-null here, unlike the other two factories.
        mvEntity.mInlay = true;
        mvEntity.mId = MVConstants.EMPTY_MV_ID;
        mvEntity.mLocalPath = ColumnConstant.MV_EMPTY_LOCAL_PATH;
        mvEntity.mName = "原片";
        mvEntity.mFilter = new FilterItem();
        return mvEntity;
    }

    /**
     * 默认的模板实体
     */
    public static MVEntity createDefaultMVEntity() {
        // Sets no name, zip or filter, so getName, getZip and getFilter return null for this
        // entity.
        MVEntity mvEntity = new MVEntity();
        mvEntity.mInlay = true;
        mvEntity.mId = MVConstants.DEFAULT_MV_ID;
        mvEntity.mLocalPath = StoragePaths.mvDir() + MVConstants.DEFAULT_MV_ID;
        mvEntity.mIcon = "asset:///mv/cover/lilian.png";
        mvEntity.mHasMakeup = true;
        mvEntity.mShowHint = false;
        mvEntity.mShowAllEffectInEdit = true;
        return mvEntity;
    }

    /**
     * 导入中页面默认的的模板实体
     */
    public static MVEntity createImprotDefaultMVEntity() {
        MVEntity mvEntity = new MVEntity();
        mvEntity.mInlay = true;
        mvEntity.mId = MVConstants.DEFAULT_IMPORT_MV_ID;
        // The folder name is fixed here rather than derived from the id as in
        // createDefaultMVEntity.
        mvEntity.mLocalPath = StoragePaths.mvDir() + "mvMUJI";
        mvEntity.mIcon = "asset:///mv/cover/MUJI.jpg";
        mvEntity.mHasMakeup = true;
        mvEntity.mShowHint = false;
        mvEntity.mShowAllEffectInEdit = true;
        return mvEntity;
    }

    public boolean isShowAllEffectInEdit() {
        return mShowAllEffectInEdit;
    }

    public boolean isHasMakeup() {
        return mHasMakeup;
    }

    public boolean isShowHint() {
        return mShowHint;
    }

    public boolean isEmptyId() {
        // Compares only the id, so any entity whose id is "mvempty", including the default one,
        // counts as empty.
        return StringUtils.equals((CharSequence) mId, (CharSequence) MVEntity.EMPTY_ID);
    }

    public MusicEntity getMusicEntity() {
        return mMusicEntity;
    }

    public void setMusicEntity(MusicEntity musicEntity) {
        mMusicEntity = musicEntity;
    }

    public TransitionEntity getTransitionEntity() {
        return mTransitionEntity;
    }

    public boolean isInlay() {
        return mInlay;
    }

    public List<StickerEntity> getStickerListEntity() {
        return mStickerList;
    }

    public String getId() {
        return mId;
    }

    public String getZip() {
        return mZip;
    }

    public String getName() {
        return mName;
    }

    public String getDesc() {
        return mDesc;
    }

    public List<String> getTag() {
        return mTag;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public FilterItem getFilter() {
        return mFilter;
    }

    public void setFilter(FilterItem filter) {
        mFilter = filter;
    }


    public String getLocalPath() {
        return mLocalPath;
    }

    public void setStickerList(List<StickerEntity> stickerList) {
        mStickerList = stickerList;
    }

    @Override
    public Object clone() {
        MVEntity o = null;
        try {
            // A null result means the superclass refused cloning; the exception is only printed.
            o = (MVEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, and each field below must be read back at the same position
        // by MVEntity(Parcel); a new field has to be added at the same place in both.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mMusicEntity, flags);
        // A null sticker list, and likewise a null tag list, is written as a marker and reads back
        // as null, so absent and empty stay distinct.
        dest.writeTypedList(this.mStickerList);
        dest.writeParcelable(this.mTransitionEntity, flags);
        dest.writeByte(this.mInlay ? (byte) 1 : (byte) 0);
        dest.writeString(this.mLocalPath);
        dest.writeString(this.mId);
        dest.writeString(this.mZip);
        dest.writeString(this.mName);
        dest.writeString(this.mDesc);
        dest.writeStringList(this.mTag);
        dest.writeString(this.mIcon);
        dest.writeString(this.mH5Url);
        dest.writeParcelable(this.mFilter, flags);
        dest.writeByte(this.mHasMakeup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowHint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowAllEffectInEdit ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; the class loaders let the nested
     * Parcelables be recreated.
     */
    protected MVEntity(Parcel in) {
        super(in);
        this.mMusicEntity = in.readParcelable(MusicEntity.class.getClassLoader());
        this.mStickerList = in.createTypedArrayList(StickerEntity.CREATOR);
        this.mTransitionEntity = in.readParcelable(TransitionEntity.class.getClassLoader());
        // Each boolean travels as one byte, and any non-zero byte reads as true.
        this.mInlay = in.readByte() != 0;
        this.mLocalPath = in.readString();
        this.mId = in.readString();
        this.mZip = in.readString();
        this.mName = in.readString();
        this.mDesc = in.readString();
        this.mTag = in.createStringArrayList();
        this.mIcon = in.readString();
        this.mH5Url = in.readString();
        this.mFilter = in.readParcelable(FilterItem.class.getClassLoader());
        this.mHasMakeup = in.readByte() != 0;
        this.mShowHint = in.readByte() != 0;
        this.mShowAllEffectInEdit = in.readByte() != 0;
    }
}
