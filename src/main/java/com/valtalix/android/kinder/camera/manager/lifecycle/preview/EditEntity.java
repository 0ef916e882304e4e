/*
 * Holds the state of one edit project: canvas size, orientation, music, video clips, photos,
 * transition, sticker and shoot context. It travels between components as a Parcelable. It is
 * created through Builder and then changed with setters. The photo list is not part of Builder, so
 * a built entity has null photos until setPhotoEntities is called. writeToParcel and the Parcel
 * constructor must stay in step field by field.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.camera.model.ShootContext;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.message.model.MessageMeta;

import java.util.ArrayList;
import java.util.List;

public class EditEntity implements Parcelable {
    /**
     * Android uses this to rebuild entities from a Parcel and to size arrays of them;
     * createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Creator<EditEntity> CREATOR = new Creator<EditEntity>() {
        @Override
        public EditEntity createFromParcel(Parcel in) {
            return new EditEntity(in);
        }

        @Override
        public EditEntity[] newArray(int size) {
            return new EditEntity[size];
        }
    };
    private int mProjectWidth;
    private int mProjectHeight;
    private boolean mLandscape;
    private String mConfigPath;
    private MusicEntity mMusicEntity;
    private String mMusicPath;
    private double mMusicVolume;
    /**
     * Stored by reference from the Builder or setter, so the caller's list and this one are the
     * same object and a reorder shows through both.
     */
    private List<EditVideoEntity> mVideoEntities;
    /**
     * Set only by setPhotoEntities or by unparcelling; the Builder has no photo field.
     */
    private List<MessageMeta> mPhotoEntities;
    private TransitionInfoEntity mTransitionInfoEntity;
    private EditStickerEntity mEditStickerEntity;
    private int remakeVideoIndex;
    private ShootContext mShootContext;
    /**
     * The Builder default is 0, which isVideo treats as video.
     */
    private int mVideoType;

    /**
     * Copies every Builder field; photos are not among them.
     */
    private EditEntity(Builder builder) {
        this.mProjectWidth = builder.mProjectWidth;
        this.mProjectHeight = builder.mProjectHeight;
        this.mConfigPath = builder.mConfigPath;
        this.mMusicEntity = builder.mMusicEntity;
        this.mMusicPath = builder.mMusicPath;
        this.mMusicVolume = builder.mMusicVolume;
        this.mVideoEntities = builder.mVideoEntities;
        this.mTransitionInfoEntity = builder.mTransitionInfoEntity;
        this.mEditStickerEntity = builder.mEditStickerEntity;
        this.remakeVideoIndex = builder.remakeVideoIndex;
        this.mLandscape = builder.mLandscape;
        this.mShootContext = builder.mShootContext;
        this.mVideoType = builder.mVideoType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 重新排序
     *
     * @param fromPos
     * @param toPos
     */
    public void resortVideoEntity(int fromPos, int toPos) {
        // Example: clips [A, B, C] with fromPos 0 and toPos 2 first remove A to get [B, C], then
        // insert at index 2 for [B, C, A]. toPos indexes the shortened list, so it must run from 0
        // to size minus 1, and the video list must be non-null.
        EditVideoEntity editVideoEntity = mVideoEntities.get(fromPos);
        // remove(int) drops by index, not by object, so an equal clip elsewhere in the list is
        // left alone.
        mVideoEntities.remove(fromPos);
        mVideoEntities.add(toPos, editVideoEntity);
    }

    public int getProjectWidth() {
        return mProjectWidth;
    }

    public void setProjectWidth(int mProjectWidth) {
        this.mProjectWidth = mProjectWidth;
    }

    public int getProjectHeight() {
        return mProjectHeight;
    }

    public void setProjectHeight(int mProjectHeight) {
        this.mProjectHeight = mProjectHeight;
    }

    public String getConfigPath() {
        return mConfigPath;
    }

    public void setConfigPath(String mConfigPath) {
        this.mConfigPath = mConfigPath;
    }

    public String getMusicPath() {
        return mMusicPath;
    }

    public void setMusicPath(String mMusicPath) {
        this.mMusicPath = mMusicPath;
    }

    public double getMusicVolume() {
        return mMusicVolume;
    }

    public void setMusicVolume(double mMusicVolume) {
        this.mMusicVolume = mMusicVolume;
    }

    public List<EditVideoEntity> getVideoEntities() {
        return mVideoEntities;
    }

    public void setVideoEntities(List<EditVideoEntity> mVideoEntities) {
        // Replaces the list reference; nothing is copied.
        this.mVideoEntities = mVideoEntities;
    }

    public List<MessageMeta> getPhotoEntities() {
        return mPhotoEntities;
    }

    public void setPhotoEntities(List<MessageMeta> mPhotoEntities) {
        this.mPhotoEntities = mPhotoEntities;
    }

    public void setVideoType(int videoType) {
        this.mVideoType = videoType;
    }

    // Types 10 and 11 are photo-based projects
    public boolean isVideo() {
        // Every other type, including the default 0, counts as video: type 11 gives false and type
        // 3 gives true.
        return mVideoType != 11 && mVideoType != 10;
    }

    public TransitionInfoEntity getTransitionInfoEntity() {
        return mTransitionInfoEntity;
    }

    public void setTransitionInfoEntity(TransitionInfoEntity mTransitionInfoEntity) {
        this.mTransitionInfoEntity = mTransitionInfoEntity;
    }

    public EditStickerEntity getEditStickerEntity() {
        return mEditStickerEntity;
    }

    public void setEditStickerEntity(EditStickerEntity mEditStickerEntity) {
        this.mEditStickerEntity = mEditStickerEntity;
    }

    public int getRemakeVideoIndex() {
        return remakeVideoIndex;
    }

    public void setRemakeVideoIndex(int remakeVideoIndex) {
        this.remakeVideoIndex = remakeVideoIndex;
    }

    public MusicEntity getMusicEntity() {
        // Read-only once built; the entity has no setter for the music entity or the shoot
        // context.
        return mMusicEntity;
    }

    public ShootContext getShootContext() {
        return mShootContext;
    }

    public boolean isLandscape() {
        return mLandscape;
    }

    public void setLandscape(boolean landscape) {
        this.mLandscape = landscape;
    }

    public int getVideoType() {
        return mVideoType;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. Adding, removing or
        // moving a field here without the same change there shifts every later read.
        dest.writeInt(this.mProjectWidth);
        dest.writeInt(this.mProjectHeight);
        // The flag travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.mLandscape ? (byte) 1 : (byte) 0);
        dest.writeString(this.mConfigPath);
        dest.writeParcelable(this.mMusicEntity, flags);
        dest.writeString(this.mMusicPath);
        dest.writeDouble(this.mMusicVolume);
        // The typed list pairs with createTypedArrayList and EditVideoEntity.CREATOR on the read
        // side; the photo list uses the generic writeList, which records each element's class.
        dest.writeTypedList(this.mVideoEntities);
        dest.writeList(this.mPhotoEntities);
        dest.writeParcelable(this.mTransitionInfoEntity, flags);
        dest.writeParcelable(this.mEditStickerEntity, flags);
        dest.writeInt(this.remakeVideoIndex);
        dest.writeParcelable(this.mShootContext, flags);
        dest.writeInt(this.mVideoType);
    }

    /**
     * Mirrors writeToParcel step by step, and reads each nested Parcelable with its own class's
     * loader so its CREATOR can be found.
     */
    protected EditEntity(Parcel in) {
        this.mProjectWidth = in.readInt();
        this.mProjectHeight = in.readInt();
        this.mLandscape = in.readByte() != 0;
        this.mConfigPath = in.readString();
        this.mMusicEntity = in.readParcelable(MusicEntity.class.getClassLoader());
        this.mMusicPath = in.readString();
        this.mMusicVolume = in.readDouble();
        this.mVideoEntities = in.createTypedArrayList(EditVideoEntity.CREATOR);
        // readList appends into an existing list, so one is created first; an unparcelled entity
        // therefore has a non-null photo list, unlike a freshly built one.
        this.mPhotoEntities = new ArrayList<>();
        in.readList(this.mPhotoEntities, MessageMeta.class.getClassLoader());
        this.mTransitionInfoEntity = in.readParcelable(TransitionInfoEntity.class.getClassLoader());
        this.mEditStickerEntity = in.readParcelable(EditStickerEntity.class.getClassLoader());
        this.remakeVideoIndex = in.readInt();
        this.mShootContext = in.readParcelable(ShootContext.class.getClassLoader());
        this.mVideoType = in.readInt();
    }

    /**
     * Collects fields for a new EditEntity, and each setter returns this for chaining. Unset
     * fields keep Java defaults: 0 sizes, false landscape and null lists.
     */
    public static final class Builder {
        private int mProjectWidth;
        private int mProjectHeight;
        private String mConfigPath;
        private MusicEntity mMusicEntity;
        private String mMusicPath;
        private double mMusicVolume;
        private List<EditVideoEntity> mVideoEntities;
        private TransitionInfoEntity mTransitionInfoEntity;
        private EditStickerEntity mEditStickerEntity;
        private int remakeVideoIndex;
        private boolean mLandscape;
        private ShootContext mShootContext;
        private int mVideoType;

        /**
         * Obtained only through EditEntity.newBuilder.
         */
        private Builder() {
        }

        public Builder setProjectWidth(int mProjectWidth) {
            this.mProjectWidth = mProjectWidth;
            return this;
        }

        public Builder setProjectHeight(int mProjectHeight) {
            this.mProjectHeight = mProjectHeight;
            return this;
        }

        public Builder setConfigPath(String mConfigPath) {
            this.mConfigPath = mConfigPath;
            return this;
        }

        public Builder setMusicPath(String mMusicPath) {
            this.mMusicPath = mMusicPath;
            return this;
        }

        public Builder setMusicEntity(MusicEntity musicEntity) {
            this.mMusicEntity = musicEntity;
            return this;
        }

        public Builder setMusicVolume(double mMusicVolume) {
            this.mMusicVolume = mMusicVolume;
            return this;
        }

        /**
         * The list is kept by reference and passed on unchanged to the built entity.
         */
        public Builder setVideoEntities(List<EditVideoEntity> mVideoEntities) {
            this.mVideoEntities = mVideoEntities;
            return this;
        }

        public Builder setTransitionInfoEntity(TransitionInfoEntity transitionInfoEntity) {
            this.mTransitionInfoEntity = transitionInfoEntity;
            return this;
        }

        public Builder setEditStickerEntity(EditStickerEntity mEditStickerEntity) {
            this.mEditStickerEntity = mEditStickerEntity;
            return this;
        }

        public Builder setRemakeVideoIndex(int remakeVideoIndex) {
            this.remakeVideoIndex = remakeVideoIndex;
            return this;
        }

        public Builder setLandscape(boolean landscape) {
            this.mLandscape = landscape;
            return this;
        }

        public Builder setShootContext(ShootContext shootContext) {
            this.mShootContext = shootContext;
            return this;
        }

        public Builder setVideoType(int videoType) {
            this.mVideoType = videoType;
            return this;
        }

        /**
         * Each call makes a new entity, but its list and object fields are shared with the Builder
         * and with entities built earlier.
         */
        public EditEntity build() {
            return new EditEntity(this);
        }
    }
}
