/*
 * Moves a LiveItem.LiveTag, its text and type, through an Android Parcel. It works either on its
 * own through CREATOR and writeToParcel, or nested inside a LiveItem through the static write and
 * read that take the caller's IdentityCollection. Each instance is written in full once per
 * collection, and repeats become their identity int.
 */
package com.valtalix.android.kinder.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LiveItem$LiveTag$$Parcelable implements Parcelable, ParcelWrapper<LiveItem.LiveTag> {
    public static final Parcelable.Creator<LiveItem$LiveTag$$Parcelable> CREATOR = new Parcelable.Creator<LiveItem$LiveTag$$Parcelable>() {
        @Override
        public LiveItem$LiveTag$$Parcelable createFromParcel(Parcel parcel) {
            return new LiveItem$LiveTag$$Parcelable(LiveItem$LiveTag$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LiveItem$LiveTag$$Parcelable[] newArray(int size) {
            return new LiveItem$LiveTag$$Parcelable[size];
        }
    };
    private LiveItem.LiveTag liveTag$$0;


    public LiveItem$LiveTag$$Parcelable(LiveItem.LiveTag liveTag$$2) {
        this.liveTag$$0 = liveTag$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.liveTag$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LiveItem.LiveTag liveTag, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 marks a tag not yet written in this collection. Any other key is emitted alone as a
        // back-reference.
        int identity = identityCollection.getKey(liveTag);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // Writes the identity, then text, then type, and read restores them in that order.
        parcel.writeInt(identityCollection.put(liveTag));
        parcel.writeString(liveTag.text);
        parcel.writeInt(liveTag.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public LiveItem.LiveTag getParcel() {
        return this.liveTag$$0;
    }

    public static LiveItem.LiveTag read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A reserved identity is a tag still being built, so meeting it again signals a cycle, and
        // reading stops with ParcelerRuntimeException.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (LiveItem.LiveTag) identityCollection.get(identity);
        }
        // Reserving a slot and mapping the empty tag to it lets lookups find the instance before
        // its fields are read. The final put maps it under the identity that was written.
        int reservation = identityCollection.reserve();
        LiveItem.LiveTag liveTag = new LiveItem.LiveTag();
        identityCollection.put(reservation, liveTag);
        liveTag.text = parcel.readString();
        liveTag.type = parcel.readInt();
        identityCollection.put(identity, liveTag);
        return liveTag;
    }
}
