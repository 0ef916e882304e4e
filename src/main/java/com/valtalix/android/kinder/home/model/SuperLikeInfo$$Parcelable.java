/*
 * Writes SuperLikeInfo's two counters and two flags to an Android Parcel and reads them back.
 * Parceler's IdentityCollection ensures an instance already in the map is written once and later
 * referenced by its integer key. writeToParcel and CREATOR each begin a fresh map, while the
 * static write and read accept one from an enclosing adapter.
 */
package com.valtalix.android.kinder.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SuperLikeInfo$$Parcelable implements Parcelable, ParcelWrapper<SuperLikeInfo> {
    private SuperLikeInfo superLikeInfo;

    public SuperLikeInfo$$Parcelable(SuperLikeInfo superLikeInfo) {
        this.superLikeInfo = superLikeInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(superLikeInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(SuperLikeInfo superLikeInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the instance is not yet written in this parcel; otherwise only the key is
        // written and the method returns.
        int identity = identityMap.getKey(superLikeInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(superLikeInfo));
        // The order leftNum, showGuide, guideNum, enable must match read. Booleans travel as ints,
        // 1 for true and 0 for false.
        parcel.writeInt(superLikeInfo.leftNum);
        parcel.writeInt(superLikeInfo.showGuide ? 1 : 0);
        parcel.writeInt(superLikeInfo.guideNum);
        parcel.writeInt(superLikeInfo.enable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SuperLikeInfo getParcel() {
        return superLikeInfo;
    }

    public static final Parcelable.Creator<SuperLikeInfo$$Parcelable> CREATOR = new Parcelable.Creator<SuperLikeInfo$$Parcelable>() {
        @Override
        public SuperLikeInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new SuperLikeInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SuperLikeInfo$$Parcelable[] newArray(int size) {
            return new SuperLikeInfo$$Parcelable[size];
        }
    };

    public static SuperLikeInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key whose slot is still reserved refers to an object whose read has not completed,
            // so it cannot be returned.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SuperLikeInfo) identityMap.get(identity);
        }
        SuperLikeInfo superLikeInfo = new SuperLikeInfo();
        int key = identityMap.reserve();
        identityMap.put(key, superLikeInfo);
        superLikeInfo.leftNum = parcel.readInt();
        // Only 1 reads as true; any other int becomes false.
        superLikeInfo.showGuide = parcel.readInt() == 1;
        superLikeInfo.guideNum = parcel.readInt();
        superLikeInfo.enable = parcel.readInt() == 1;
        identityMap.put(identity, superLikeInfo);
        return superLikeInfo;
    }
}
