/*
 * Wraps a LiveItem for an Android Parcel, writing its scalar fields in a fixed order and handing
 * the nested liveTag and user to their own wrappers' static write and read. One IdentityCollection
 * is threaded through the whole tree. A tag or user instance that repeats within one parcel is
 * written in full once and after that only as its identity.
 */
package com.valtalix.android.kinder.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LiveItem$$Parcelable implements Parcelable, ParcelWrapper<LiveItem> {
    /**
     * Each top-level unparcel begins with a new IdentityCollection, the same as writeToParcel does
     * on the writing side.
     */
    public static final Parcelable.Creator<LiveItem$$Parcelable> CREATOR = new Parcelable.Creator<LiveItem$$Parcelable>() {
        @Override
        public LiveItem$$Parcelable createFromParcel(Parcel parcel) {
            return new LiveItem$$Parcelable(LiveItem$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LiveItem$$Parcelable[] newArray(int size) {
            return new LiveItem$$Parcelable[size];
        }
    };
    private LiveItem liveItem$$0;


    public LiveItem$$Parcelable(LiveItem liveItem$$2) {
        this.liveItem$$0 = liveItem$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.liveItem$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LiveItem liveItem, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this item has not been written in this parcel yet. Any other key is written
        // alone as a back-reference.
        int identity = identityCollection.getKey(liveItem);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // Identity first, then the fields. read consumes them in this same order, including the
        // nested tag and user at their exact positions, so any change here must be mirrored there.
        parcel.writeInt(identityCollection.put(liveItem));
        parcel.writeString(liveItem.onlineCount);
        parcel.writeString(liveItem.statusDesc);
        parcel.writeString(liveItem.streamId);
        parcel.writeString(liveItem.liveTitle);
        parcel.writeString(liveItem.llsid);
        parcel.writeString(liveItem.anchorId);
        parcel.writeInt(liveItem.follow ? 1 : 0);
        parcel.writeString(liveItem.liveId);
        parcel.writeString(liveItem.coverUrl);
        // Passes the same identityCollection so that the nested objects share this parcel's
        // identity numbering.
        LiveItem$LiveTag$$Parcelable.write(liveItem.liveTag, parcel, flags, identityCollection);
        parcel.writeInt(liveItem.audienceCount);
        parcel.writeString(liveItem.location);
        // liveOpenTime is a long, so it pairs writeLong with readLong. Using an int call on either
        // side would misalign every later field.
        parcel.writeLong(liveItem.liveOpenTime);
        LiveItem$LiveUser$$Parcelable.write(liveItem.user, parcel, flags, identityCollection);
        parcel.writeInt(liveItem.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public LiveItem getParcel() {
        return this.liveItem$$0;
    }

    public static LiveItem read(Parcel parcel, IdentityCollection identityCollection) {
        // z holds follow, which is true only if the stored int is exactly 1.
        boolean z = true;
        int identity = parcel.readInt();
        // A finished identity returns the shared instance. A reserved one is an object still being
        // built, which signals a loop, so reading stops.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (LiveItem) identityCollection.get(identity);
        }
        // Reserves a slot and maps it to the empty item before its fields are read, so the
        // instance is known while its nested objects are read.
        int reservation = identityCollection.reserve();
        LiveItem liveItem = new LiveItem();
        identityCollection.put(reservation, liveItem);
        liveItem.onlineCount = parcel.readString();
        liveItem.statusDesc = parcel.readString();
        liveItem.streamId = parcel.readString();
        liveItem.liveTitle = parcel.readString();
        liveItem.llsid = parcel.readString();
        liveItem.anchorId = parcel.readString();
        if (parcel.readInt() != 1) {
            z = false;
        }
        liveItem.follow = z;
        liveItem.liveId = parcel.readString();
        liveItem.coverUrl = parcel.readString();
        // If the tag was written as a back-reference, the LiveTag already built is returned and
        // shared rather than copied.
        liveItem.liveTag = LiveItem$LiveTag$$Parcelable.read(parcel, identityCollection);
        liveItem.audienceCount = parcel.readInt();
        liveItem.location = parcel.readString();
        liveItem.liveOpenTime = parcel.readLong();
        liveItem.user = LiveItem$LiveUser$$Parcelable.read(parcel, identityCollection);
        liveItem.status = parcel.readInt();
        // Maps the item under its written identity, so later back-references in this parcel
        // resolve to this instance.
        identityCollection.put(identity, liveItem);
        return liveItem;
    }
}
