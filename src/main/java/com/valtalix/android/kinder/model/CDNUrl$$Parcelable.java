/*
 * Sends a CDNUrl through a Parcel as its identity key followed by mUrl and then mCdn, and read
 * takes them back in that order. The AudioInfo and BgmInfo wrappers also call the static write and
 * read for every list element, sharing their IdentityCollection, so a repeated CDNUrl object is
 * written only once.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CDNUrl$$Parcelable
        implements Parcelable, ParcelWrapper<CDNUrl> {

    private CDNUrl cDNUrl$$0;

    public CDNUrl$$Parcelable(CDNUrl cDNUrl$$0) {
        this.cDNUrl$$0 = cDNUrl$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(cDNUrl$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(CDNUrl cdnUrl, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A value other than -1 means this CDNUrl was written earlier with the same map, so only
        // the key is emitted.
        int identity = identityMap.getKey(cdnUrl);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(cdnUrl));
            // The field order here, mUrl before mCdn, must match read below.
            parcel.writeString(cdnUrl.mUrl);
            parcel.writeString(cdnUrl.mCdn);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CDNUrl getParcel() {
        return cDNUrl$$0;
    }

    public static final Parcelable.Creator<CDNUrl$$Parcelable> CREATOR = new Parcelable.Creator<CDNUrl$$Parcelable>() {
        @Override
        public CDNUrl$$Parcelable createFromParcel(Parcel parcel) {
            return new CDNUrl$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CDNUrl$$Parcelable[] newArray(int size) {
            return new CDNUrl$$Parcelable[size];
        }
    };

    public static CDNUrl read(Parcel parcel, IdentityCollection identityMap) {
        CDNUrl cdnUrl;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            cdnUrl = (CDNUrl) identityMap.get(identity);
        } else {
            // Reserved before the strings are read and filed under the stream identity afterwards;
            // finding a reserved identity at the top throws rather than return a half-built
            // object.
            int reservation = identityMap.reserve();
            cdnUrl = new CDNUrl();
            identityMap.put(reservation, cdnUrl);
            cdnUrl.mUrl = parcel.readString();
            cdnUrl.mCdn = parcel.readString();
            identityMap.put(identity, cdnUrl);
        }
        return cdnUrl;
    }
}
