/*
 * Moves a LiveItem.LiveUser through an Android Parcel: gender, avatar URL, nickname and user id,
 * in that order. When called through the static methods, it shares identity tracking with the
 * enclosing LiveItem. The gender enum is carried as its constant name.
 */
package com.valtalix.android.kinder.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.model.User;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LiveItem$LiveUser$$Parcelable implements Parcelable, ParcelWrapper<LiveItem.LiveUser> {
    public static final Parcelable.Creator<LiveItem$LiveUser$$Parcelable> CREATOR = new Parcelable.Creator<LiveItem$LiveUser$$Parcelable>() {
        @Override
        public LiveItem$LiveUser$$Parcelable createFromParcel(Parcel parcel) {
            return new LiveItem$LiveUser$$Parcelable(LiveItem$LiveUser$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LiveItem$LiveUser$$Parcelable[] newArray(int size) {
            return new LiveItem$LiveUser$$Parcelable[size];
        }
    };
    private LiveItem.LiveUser liveUser$$0;


    public LiveItem$LiveUser$$Parcelable(LiveItem.LiveUser liveUser$$2) {
        this.liveUser$$0 = liveUser$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.liveUser$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LiveItem.LiveUser liveUser, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for a user not yet written in this parcel. Otherwise only the identity
        // is written.
        int identity = identityCollection.getKey(liveUser);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(liveUser));
        // A null gender is written as a null string, and any other value as its constant's name(),
        // so that read can map it back with Enum.valueOf.
        parcel.writeString(liveUser.gender == null ? null : liveUser.gender.name());
        parcel.writeString(liveUser.avatarUrl);
        parcel.writeString(liveUser.nickname);
        parcel.writeString(liveUser.userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public LiveItem.LiveUser getParcel() {
        return this.liveUser$$0;
    }

    public static LiveItem.LiveUser read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A completed identity returns the shared user. A reserved one means a cycle, which this
        // reader rejects.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (LiveItem.LiveUser) identityCollection.get(identity);
        }
        int reservation = identityCollection.reserve();
        LiveItem.LiveUser liveUser = new LiveItem.LiveUser();
        identityCollection.put(reservation, liveUser);
        String gender = parcel.readString();
        // A null string restores a null gender. A name with no matching User.Gender constant makes
        // Enum.valueOf throw IllegalArgumentException, so renaming an enum constant breaks reading
        // parcels written under the old name.
        liveUser.gender = gender == null ? null : Enum.valueOf(User.Gender.class, gender);
        liveUser.avatarUrl = parcel.readString();
        liveUser.nickname = parcel.readString();
        liveUser.userId = parcel.readString();
        identityCollection.put(identity, liveUser);
        return liveUser;
    }
}
