/*
 * Moves PhotoInfo instances through an Android Parcel by writing and reading their fields in one
 * fixed order. The CREATOR and writeToParcel each start a fresh IdentityCollection, while the
 * static write and read take one from the caller so that an enclosing adapter, such as the video
 * adapter, can share it. An object already seen is written as just its integer key and read back
 * as the same instance. The url field is private, so it is reached by name through InjectionUtil.
 */
package com.valtalix.android.kinder.home.model;

import com.valtalix.android.kinder.model.CDNUrl;
import com.valtalix.android.kinder.model.CDNUrl$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PhotoInfo$$Parcelable implements android.os.Parcelable, ParcelWrapper<PhotoInfo> {
    public static final android.os.Parcelable.Creator<com.valtalix.android.kinder.home.model.PhotoInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.valtalix.android.kinder.home.model.PhotoInfo$$Parcelable>() {

        public com.valtalix.android.kinder.home.model.PhotoInfo$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.valtalix.android.kinder.home.model.PhotoInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public com.valtalix.android.kinder.home.model.PhotoInfo$$Parcelable[] newArray(int size) {
            return new com.valtalix.android.kinder.home.model.PhotoInfo$$Parcelable[size];
        }
    };

    private com.valtalix.android.kinder.home.model.PhotoInfo photoInfo;

    public PhotoInfo$$Parcelable(com.valtalix.android.kinder.home.model.PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(photoInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(com.valtalix.android.kinder.home.model.PhotoInfo photoInfo, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet in this map; any other value means it was
        // written earlier in the same parcel, so only that key is written, as a back-reference.
        int identity = identityMap.getKey(photoInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new key, which goes out ahead of the
            // fields. The order color, width, photoId, url, height must match read exactly,
            // because the parcel carries no field names.
            parcel.writeInt(identityMap.put(photoInfo));
            parcel.writeString(photoInfo.color);
            parcel.writeInt(photoInfo.width);
            parcel.writeLong(photoInfo.photoId);
            // Passing identityMap on lets a CDNUrl instance that other objects in the same parcel
            // share be written once. Renaming the url field breaks this string lookup at run time.
            CDNUrl$$Parcelable.write(InjectionUtil.getField(CDNUrl.class, PhotoInfo.class, photoInfo, "url"), parcel, flags, identityMap);
            parcel.writeInt(photoInfo.height);
        }

    }

    public int describeContents() {
        return 0;
    }

    public com.valtalix.android.kinder.home.model.PhotoInfo getParcel() {
        return photoInfo;
    }

    public static com.valtalix.android.kinder.home.model.PhotoInfo read(android.os.Parcel parcel, IdentityCollection identityMap) {
        PhotoInfo photoInfo;
        int identity = parcel.readInt();
        // A key seen before is a back-reference; if its slot is still only reserved, that object's
        // read has not finished.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            photoInfo = (PhotoInfo) identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            photoInfo = new PhotoInfo();
            // The instance is stored under the reservation before its fields are read, so nested
            // reads can find it; at the end it is also stored under the key read from the parcel.
            identityMap.put(reservation, photoInfo);
            photoInfo.color = parcel.readString();
            photoInfo.width = parcel.readInt();
            photoInfo.photoId = parcel.readLong();
            InjectionUtil.setField(PhotoInfo.class, photoInfo, "url", CDNUrl$$Parcelable.read(parcel, identityMap));
            photoInfo.height = parcel.readInt();
            identityMap.put(identity, photoInfo);
        }
        return photoInfo;
    }
}
