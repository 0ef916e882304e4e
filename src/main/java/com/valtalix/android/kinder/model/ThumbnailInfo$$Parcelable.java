/*
 * Wraps a ThumbnailInfo so it can travel in an Android Parcel, writing its height, color, width
 * and CDN url list in a fixed order and reading them back in the same order. An IdentityCollection
 * shared across one write or read lets an object met more than once be written in full once and
 * afterwards only by its integer key. The same collection is passed into CDNUrl$$Parcelable for
 * each url. CREATOR and writeToParcel each start a fresh collection, so this sharing spans only
 * one parcel operation.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ThumbnailInfo$$Parcelable implements Parcelable, ParcelWrapper<ThumbnailInfo> {
    private ThumbnailInfo thumbnailInfo$$0;
    public static final Parcelable.Creator<ThumbnailInfo$$Parcelable> CREATOR = new Creator<ThumbnailInfo$$Parcelable>() {
        public ThumbnailInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new ThumbnailInfo$$Parcelable(ThumbnailInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ThumbnailInfo$$Parcelable[] newArray(int size) {
            return new ThumbnailInfo$$Parcelable[size];
        }
    };

    public ThumbnailInfo$$Parcelable(ThumbnailInfo thumbnailInfo$$2) {
        this.thumbnailInfo$$0 = thumbnailInfo$$2;
    }

    public ThumbnailInfo getParcel() {
        return this.thumbnailInfo$$0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(this.thumbnailInfo$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(ThumbnailInfo thumbnailInfo$$1, Parcel parcel$$1, int i, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an object not yet written in this pass. Any other value means it
        // was already written, so only its key is emitted and read() hands back the instance it
        // already built.
        int identity = identityMap$$0.getKey(thumbnailInfo$$1);
        if (identity != -1) {
            parcel$$1.writeInt(identity);
            return;
        }
        parcel$$1.writeInt(identityMap$$0.put(thumbnailInfo$$1));
        parcel$$1.writeInt(thumbnailInfo$$1.mHeight);
        parcel$$1.writeString(thumbnailInfo$$1.mColor);
        parcel$$1.writeInt(thumbnailInfo$$1.mWidth);
        // A length of -1 marks a null list, which read() turns back into null, while an empty list
        // writes 0 and reads back as an empty list. Returning early skips nothing because the list
        // is the last field written.
        if (thumbnailInfo$$1.mUrls == null) {
            parcel$$1.writeInt(-1);
            return;
        }
        parcel$$1.writeInt(thumbnailInfo$$1.mUrls.size());
        for (CDNUrl url : thumbnailInfo$$1.mUrls) {
            CDNUrl$$Parcelable.write(url, parcel$$1, i, identityMap$$0);
        }
    }

    public static ThumbnailInfo read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity = parcel$$3.readInt();
        // A key already seen refers either to a finished object, which is returned and shared, or
        // to one still being built, which isReserved reports and which ends in an exception.
        if (identityMap$$1.containsKey(identity)) {
            if (identityMap$$1.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ThumbnailInfo) identityMap$$1.get(identity);
        }
        ThumbnailInfo thumbnailInfo$$3 = new ThumbnailInfo();
        // The new object sits in a reserved slot while its fields are read, and is stored under
        // the key from the parcel only after every field is set.
        int reservation = identityMap$$1.reserve();
        identityMap$$1.put(reservation, thumbnailInfo$$3);
        // Fields must be read in exactly the order write() emits them: height, color, width, then
        // the url list.
        thumbnailInfo$$3.mHeight = parcel$$3.readInt();
        thumbnailInfo$$3.mColor = parcel$$3.readString();
        thumbnailInfo$$3.mWidth = parcel$$3.readInt();
        List<CDNUrl> urls;
        int urlCount = parcel$$3.readInt();
        if (urlCount < 0) {
            urls = null;
        } else {
            ArrayList<CDNUrl> urlList = new ArrayList<>(urlCount);
            for (int i = 0; i < urlCount; i++) {
                urlList.add(CDNUrl$$Parcelable.read(parcel$$3, identityMap$$1));
            }
            urls = urlList;
        }
        thumbnailInfo$$3.mUrls = urls;
        identityMap$$1.put(identity, thumbnailInfo$$3);
        return thumbnailInfo$$3;
    }

    public int describeContents() {
        return 0;
    }
}
