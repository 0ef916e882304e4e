/*
 * Converts a FeedInfo to and from an Android Parcel using Parceler's identity scheme. write emits
 * an integer id for each object. The first time an object is seen, it also writes every field in a
 * fixed order and hands nested objects to their own wrapper classes with the same
 * IdentityCollection. read consumes that sequence in the same order and rebuilds the object graph,
 * so a shared object is written once and restored as one instance. Any change to the field order
 * on one side must be mirrored on the other, or every later field is read from the wrong bytes.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FeedInfo$$Parcelable implements Parcelable, ParcelWrapper<FeedInfo> {

    /**
     * The wrapped instance, written by writeToParcel and returned by getParcel.
     */
    private FeedInfo feedInfo;

    public static final Creator<FeedInfo$$Parcelable> CREATOR = new Creator<FeedInfo$$Parcelable>() {
        @SuppressWarnings("UnusedDeclaration")
        public FeedInfo$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts a fresh IdentityCollection, so ids only have meaning
            // within one parcel.
            return new FeedInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public FeedInfo$$Parcelable[] newArray(int size) {
            return new FeedInfo$$Parcelable[size];
        }
    };

    public FeedInfo$$Parcelable(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }

    public static FeedInfo read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is either a back-reference to an object already read from this parcel, or
        // the id of a new object whose fields follow.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A slot that is reserved but holds no instance means an object refers to itself
            // before it could be created; only this case fails.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (FeedInfo)identityMap.get(identity);
        }
        // Reserving and filling the slot before any field is read lets a nested back-reference to
        // this FeedInfo (a cycle) resolve to this partly built instance instead of recursing
        // forever.
        int reservation = identityMap.reserve();
        FeedInfo feedInfo = new FeedInfo();
        identityMap.put(reservation, feedInfo);
        feedInfo.mContent = parcel.readString();
        feedInfo.mLlsid = parcel.readString();
        feedInfo.mCmtUrl = parcel.readString();
        feedInfo.mBgmInfo = com.valtalix.android.kinder.model.BgmInfo$$Parcelable.read(parcel, identityMap);
        feedInfo.mTutorialName = parcel.readString();
        feedInfo.mSkillId = parcel.readString();
        feedInfo.mTutorialDesiredCnt = parcel.readLong();
        feedInfo.mStyleType = parcel.readInt();
        feedInfo.mPoiInfo = com.valtalix.android.kinder.model.PoiInfo$$Parcelable.read(parcel, identityMap);
        // List encoding is -1 for null, otherwise the size followed by that many elements: a null
        // mAudioInfos reads back as null, while an empty list is written as 0 and reads back as an
        // empty ArrayList.
        int count = parcel.readInt();
        if (count < 0){
            feedInfo.mAudioInfos = null;
        }else {
            ArrayList<AudioInfo> list = new ArrayList<AudioInfo>(count);
            for(int i = 0; i < count; i++){
                list.add(com.valtalix.android.kinder.model.AudioInfo$$Parcelable.read(parcel, identityMap));
            }
            feedInfo.mAudioInfos = list;
        }
        feedInfo.musicInfo = com.valtalix.android.kinder.camera.net.response.data.MusicInfo$$Parcelable.read(parcel, identityMap);
        // Booleans travel as ints; only 1 reads as true and any other value reads as false.
        feedInfo.mLocked = parcel.readInt() == 1;
        feedInfo.mForwardCnt = parcel.readLong();
        feedInfo.mAuthorInfo = com.valtalix.android.kinder.model.User$$Parcelable.read(parcel, identityMap);
        feedInfo.mItemType = parcel.readInt();
        feedInfo.mTutorialPickCnt = parcel.readInt();
        feedInfo.mPostWorkId = parcel.readInt();
        feedInfo.mThumbnailInfo = com.valtalix.android.kinder.model.ThumbnailInfo$$Parcelable.read(parcel, identityMap);
        feedInfo.mLikeCnt = parcel.readLong();
        feedInfo.mCmtCnt = parcel.readLong();
        feedInfo.mLiked = parcel.readInt() == 1;
        feedInfo.mSummary = parcel.readString();
        feedInfo.mPlantCnt = parcel.readLong();
        feedInfo.mTutorialDesired = parcel.readInt() == 1;
        feedInfo.mRecoReason = parcel.readString();
        feedInfo.mItemId = parcel.readString();
        feedInfo.mCaption = parcel.readString();
        feedInfo.mPlanted = parcel.readInt() == 1;
        feedInfo.mShareUrl = parcel.readString();
        feedInfo.webUrl = parcel.readString();
        feedInfo.mVideoInfo = com.valtalix.android.kinder.model.VideoInfo$$Parcelable.read(parcel, identityMap);
        feedInfo.mViewCnt = parcel.readLong();
        feedInfo.mPublishTs = parcel.readLong();
        feedInfo.mTutorialId = parcel.readString();
        feedInfo.mShareCnt = parcel.readLong();
        // Records the instance under the id that was read, so later back-references to that id
        // return this same object.
        identityMap.put(identity, feedInfo);
        return feedInfo;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Uses a fresh map for each write, matching the fresh map in createFromParcel.
        write(feedInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(FeedInfo feedInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written to this parcel; otherwise only its id is
        // written and its fields are skipped.
        int identity = identityMap.getKey(feedInfo);
        if (identity != -1){
            parcel.writeInt(identity);
        }else {
            // put assigns the next id, which read reproduces by reserving slots in the same order.
            parcel.writeInt(identityMap.put(feedInfo));
            parcel.writeString(feedInfo.mContent);
            parcel.writeString(feedInfo.mLlsid);
            parcel.writeString(feedInfo.mCmtUrl);
            // Nested objects share identityMap, so one instance reachable from several fields is
            // written in full only once.
            com.valtalix.android.kinder.model.BgmInfo$$Parcelable.write(feedInfo.mBgmInfo, parcel, flags, identityMap);
            parcel.writeString(feedInfo.mTutorialName);
            parcel.writeString(feedInfo.mSkillId);
            parcel.writeLong(feedInfo.mTutorialDesiredCnt);
            parcel.writeInt(feedInfo.mStyleType);
            com.valtalix.android.kinder.model.PoiInfo$$Parcelable.write(feedInfo.mPoiInfo, parcel, flags, identityMap);
            // Writes -1 for null, or the size followed by the elements, matching the count check
            // in read.
            if (feedInfo.mAudioInfos == null){
                parcel.writeInt(-1);
            }else {
                parcel.writeInt(feedInfo.mAudioInfos.size());
                for (com.valtalix.android.kinder.model.AudioInfo audioInfo : feedInfo.mAudioInfos) {
                    com.valtalix.android.kinder.model.AudioInfo$$Parcelable.write(audioInfo, parcel, flags, identityMap);
                }
            }
            com.valtalix.android.kinder.camera.net.response.data.MusicInfo$$Parcelable.write(feedInfo.musicInfo, parcel, flags, identityMap);
            parcel.writeInt(feedInfo.mLocked ? 1 : 0);
            parcel.writeLong(feedInfo.mForwardCnt);
            com.valtalix.android.kinder.model.User$$Parcelable.write(feedInfo.mAuthorInfo, parcel, flags, identityMap);
            parcel.writeInt(feedInfo.mItemType);
            parcel.writeInt(feedInfo.mTutorialPickCnt);
            parcel.writeInt(feedInfo.mPostWorkId);
            com.valtalix.android.kinder.model.ThumbnailInfo$$Parcelable.write(feedInfo.mThumbnailInfo, parcel, flags, identityMap);
            parcel.writeLong(feedInfo.mLikeCnt);
            parcel.writeLong(feedInfo.mCmtCnt);
            parcel.writeInt(feedInfo.mLiked ? 1 : 0);
            parcel.writeString(feedInfo.mSummary);
            parcel.writeLong(feedInfo.mPlantCnt);
            parcel.writeInt(feedInfo.mTutorialDesired ? 1 : 0);
            parcel.writeString(feedInfo.mRecoReason);
            parcel.writeString(feedInfo.mItemId);
            parcel.writeString(feedInfo.mCaption);
            parcel.writeInt(feedInfo.mPlanted ? 1 : 0);
            parcel.writeString(feedInfo.mShareUrl);
            parcel.writeString(feedInfo.webUrl);
            com.valtalix.android.kinder.model.VideoInfo$$Parcelable.write(feedInfo.mVideoInfo, parcel, flags, identityMap);
            parcel.writeLong(feedInfo.mViewCnt);
            parcel.writeLong(feedInfo.mPublishTs);
            parcel.writeString(feedInfo.mTutorialId);
            parcel.writeLong(feedInfo.mShareCnt);
        }
    }

    /**
     * Returns the wrapped FeedInfo, either the one passed to the constructor or the one rebuilt by
     * CREATOR.
     */
    public FeedInfo getParcel() {
        return feedInfo;
    }
}
