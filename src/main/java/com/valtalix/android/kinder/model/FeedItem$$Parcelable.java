/*
 * Writes a FeedItem into an Android Parcel and reads it back in Parceler's identity format: an id
 * for each object, then its fields in one fixed order on both sides. User, BlockGuideInfo and
 * SuperLikeInfo go through their own wrappers with the shared IdentityCollection, while each
 * Moment in momentInfos goes through Java serialization. Only the fields listed here travel;
 * mCoverPrefetched is not written and so reads back as false.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FeedItem$$Parcelable implements Parcelable, ParcelWrapper<FeedItem> {

    /**
     * The wrapped instance, written by writeToParcel and returned by getParcel.
     */
    private FeedItem feedItem;

    public static final Creator<FeedItem$$Parcelable> CREATOR = new Creator<FeedItem$$Parcelable>() {
        @SuppressWarnings("UnusedDeclaration")
        public FeedItem$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts a fresh IdentityCollection, so ids only have meaning
            // within one parcel.
            return new FeedItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public FeedItem$$Parcelable[] newArray(int size) {
            return new FeedItem$$Parcelable[size];
        }
    };

    public FeedItem$$Parcelable(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public static FeedItem read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is either a back-reference to an item already read from this parcel, or
        // the id of a new item whose fields follow.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (FeedItem)identityMap.get(identity);
        }
        // The slot is filled before any field is read, so a nested back-reference to this item
        // resolves to the partly built instance; only a slot left reserved without an instance
        // raises the loop exception.
        int reservation = identityMap.reserve();
        FeedItem feedItem = new FeedItem();
        identityMap.put(reservation, feedItem);
        // The fields read here include those FeedItem inherits, such as favoredCount and
        // momentInfos, and they must be read in exactly the order write uses below.
        feedItem.likeMeText = parcel.readString();
        feedItem.userInfo = com.valtalix.android.kinder.model.User$$Parcelable.read(parcel, identityMap);
        feedItem.blockGuide = com.valtalix.android.kinder.home.model.BlockGuideInfo$$Parcelable.read(parcel, identityMap);
        // Booleans travel as ints, and only 1 reads as true.
        feedItem.superExpose = parcel.readInt() == 1;
        feedItem.llsid = parcel.readString();
        feedItem.superLikeInfo = com.valtalix.android.kinder.home.model.SuperLikeInfo$$Parcelable.read(parcel, identityMap);
        feedItem.flowerCount = parcel.readInt();
        feedItem.imLeftTime = parcel.readInt();
        feedItem.canShare = parcel.readInt() == 1;
        feedItem.onlineStatus = parcel.readInt() == 1;
        feedItem.lastLoginTs = parcel.readLong();
        feedItem.superLike = parcel.readInt() == 1;
        feedItem.favoredCount = parcel.readInt();
        feedItem.momentCount = parcel.readInt();
        feedItem.imState = parcel.readInt();
        feedItem.denied = parcel.readInt() == 1;
        // A count of -1 means a null list, otherwise that many moments follow. Moments are not
        // tracked in identityMap, so the same Moment appearing twice comes back as two separate
        // objects.
        int count = parcel.readInt();
        if (count < 0){
            feedItem.momentInfos = null;
        }else {
            ArrayList<Moment> list = new ArrayList<Moment>(count);
            for(int i = 0; i < count; i++){
                list.add((Moment) parcel.readSerializable());
            }
            feedItem.momentInfos = list;
        }
        feedItem.socialBan = parcel.readInt() == 1;
        // Records the instance under the id that was read, so later back-references to that id
        // return it.
        identityMap.put(identity, feedItem);
        return feedItem;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Uses a fresh map for each write, matching createFromParcel.
        write(feedItem, parcel, flags, new IdentityCollection());
    }

    public static void write(FeedItem feedItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an item not yet written to this parcel; otherwise only its id is
        // written.
        int identity = identityMap.getKey(feedItem);
        if (identity != -1){
            parcel.writeInt(identity);
        }else {
            parcel.writeInt(identityMap.put(feedItem));
            parcel.writeString(feedItem.likeMeText);
            // Nested objects share identityMap, so a User reachable from several places is written
            // in full once.
            com.valtalix.android.kinder.model.User$$Parcelable.write(feedItem.userInfo, parcel, flags, identityMap);
            com.valtalix.android.kinder.home.model.BlockGuideInfo$$Parcelable.write(feedItem.blockGuide, parcel, flags, identityMap);
            parcel.writeInt(feedItem.superExpose ? 1 : 0);
            parcel.writeString(feedItem.llsid);
            com.valtalix.android.kinder.home.model.SuperLikeInfo$$Parcelable.write(feedItem.superLikeInfo, parcel, flags, identityMap);
            parcel.writeInt(feedItem.flowerCount);
            parcel.writeInt(feedItem.imLeftTime);
            parcel.writeInt(feedItem.canShare ? 1 : 0);
            parcel.writeInt(feedItem.onlineStatus ? 1 : 0);
            parcel.writeLong(feedItem.lastLoginTs);
            parcel.writeInt(feedItem.superLike ? 1 : 0);
            parcel.writeInt(feedItem.favoredCount);
            parcel.writeInt(feedItem.momentCount);
            parcel.writeInt(feedItem.imState);
            parcel.writeInt(feedItem.denied ? 1 : 0);
            // Writes -1 for null, or the size followed by each element, matching the count check
            // in read.
            if (feedItem.momentInfos == null){
                parcel.writeInt(-1);
            }else {
                parcel.writeInt(feedItem.momentInfos.size());
                for (Moment moment : feedItem.momentInfos) {
                    // writeSerializable requires Moment to be Serializable and writes each moment
                    // in full every time.
                    parcel.writeSerializable(moment);
                }
            }
            parcel.writeInt(feedItem.socialBan ? 1 : 0);
        }
    }

    public FeedItem getParcel() {
        return feedItem;
    }
}
