/*
 * Moves a User across an Android Parcel: write() emits an identity key and then each field in one
 * fixed order, and read() takes them in the same order to rebuild the object. An
 * IdentityCollection shared through one pass lets an object met twice be written once and later
 * sent only as its key, and lets read() hand back the instance it already built. Nested photo,
 * video and place values go through their own wrappers with the same collection, while music info
 * and moments use Java serialization.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.PhotoInfo$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable
    implements Parcelable, ParcelWrapper<User> {

    /**
     * Each wrapper is built from a fresh IdentityCollection, so keys from one parcel never resolve
     * against objects from another.
     */
    public static final Parcelable.Creator<User$$Parcelable> CREATOR = new Parcelable.Creator() {
        @Override
        public User$$Parcelable createFromParcel(Parcel parcel) {
            return new User$$Parcelable(User$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    };
    private User user;

    public User$$Parcelable(User user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Starts a new collection, so the keys written here match the fresh one CREATOR uses when
        // reading back.
        write(user, parcel, flags, new IdentityCollection());
    }

    public static void write(User user, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey gives -1 for an object not yet written in this pass; any other value means its
        // fields are already in the parcel, so only the key goes out.
        int identity = identityCollection.getKey(user);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the user and returns its new key, which read() will not find in its
            // own collection and so treats as a new object to build.
            int key = identityCollection.put(user);
            parcel.writeInt(key);
            parcel.writeString(user.birthday);
            parcel.writeString(user.occupation);
            parcel.writeInt(user.isBlock ? 1 : 0);
            User.Gender gender = user.gender;
            // The enum is stored by name, with null written as a null string, and read() restores
            // it through Enum.valueOf, so renaming a Gender constant breaks parcels written before
            // the rename.
            parcel.writeString(gender == null ? null : gender.name());
            com.valtalix.android.kinder.home.model.VideoInfo$$Parcelable.write(user.headVideo, parcel, flags, identityCollection);
            parcel.writeInt(user.syncKwai ? 1 : 0);
            parcel.writeInt(user.completeness);
            parcel.writeString(user.locale);
            parcel.writeSerializable(user.musicInfo);
            parcel.writeInt(user.followMe ? 1 : 0);
            parcel.writeString(user.school);
            PoiInfo$$Parcelable.write(user.poiInfo, parcel, flags, identityCollection);
            parcel.writeInt(user.hidePos ? 1 : 0);
            parcel.writeInt(user.hideBirth ? 1 : 0);
            parcel.writeInt(user.relationship);
            // Lists carry a count prefix: -1 marks null, and any other count is followed by that
            // many elements, so null and empty lists come back as different values.
            if (user.images == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(user.images.size());
                for (PhotoInfo photoInfo : user.images) {
                    PhotoInfo$$Parcelable.write(photoInfo, parcel, flags, identityCollection);
                }
            }
            PhotoInfo$$Parcelable.write(user.headImg, parcel, flags, identityCollection);
            parcel.writeInt(user.followStatus);
            // vipType is private in User, so it is read by reflection through its field name;
            // renaming that field breaks this line and the matching setField in read().
            parcel.writeInt(InjectionUtil.getField(int.class, User.class, user, "vipType").intValue());
            parcel.writeString(user.userId);
            parcel.writeInt(user.isVip ? 1 : 0);
            parcel.writeInt(user.registerDays);
            parcel.writeString(user.thirdAvatar);
            parcel.writeString(user.name);
            parcel.writeString(user.desc);
            parcel.writeString(user.fakeName);
            parcel.writeInt(user.favorMe ? 1 : 0);
            parcel.writeInt(user.flowerCount);
            parcel.writeInt(user.imLeftTime);
            parcel.writeInt(user.canShare ? 1 : 0);
            parcel.writeInt(user.onlineStatus ? 1 : 0);
            parcel.writeLong(user.lastLoginTs);
            parcel.writeInt(user.superLike ? 1 : 0);
            parcel.writeInt(user.favoredCount);
            parcel.writeInt(user.momentCount);
            parcel.writeInt(user.imState);
            parcel.writeInt(user.denied ? 1 : 0);
            if (user.momentInfos == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(user.momentInfos.size());
                for (Moment moment : user.momentInfos) {
                    parcel.writeSerializable(moment);
                }
            }
            parcel.writeInt(user.socialBan ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public User getParcel() {
        return user;
    }

    /**
     * Must take values in exactly the order write() produced them; adding, removing or reordering
     * a field in one method but not the other shifts every later read.
     */
    public static User read(Parcel parcel, IdentityCollection identityCollection) {
        User result;
        int identity = parcel.readInt();
        // A known key returns the instance already built, so two references to one user in the
        // same pass come back as one shared object.
        if (identityCollection.containsKey(identity)) {
            // A key still marked reserved stops the read with an exception instead of returning an
            // unfinished object.
            if (identityCollection.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (User) identityCollection.get(identity);
        } else {
            // A slot is reserved and filled with the empty user before any field is read, so
            // nested reads sharing this collection already see it registered.
            int reservation = identityCollection.reserve();
            User user = new User();
            identityCollection.put(reservation, user);
            user.birthday = parcel.readString();
            user.occupation = parcel.readString();
            user.isBlock = parcel.readInt() == 1;
            String name = parcel.readString();
            user.gender = name == null ? null : Enum.valueOf(User.Gender.class, name);
            user.headVideo = com.valtalix.android.kinder.home.model.VideoInfo$$Parcelable.read(parcel, identityCollection);
            user.syncKwai = parcel.readInt() == 1;
            user.completeness = parcel.readInt();
            user.locale = parcel.readString();
            user.musicInfo = (SongModel) parcel.readSerializable();
            user.followMe = parcel.readInt() == 1;
            user.school = parcel.readString();
            user.poiInfo = PoiInfo$$Parcelable.read(parcel, identityCollection);
            user.hidePos = parcel.readInt() == 1;
            user.hideBirth = parcel.readInt() == 1;
            user.relationship = parcel.readInt();
            int imageCount = parcel.readInt();
            // Example: a count of 2 gives a list of two photos read in order, 0 gives an empty
            // list, and -1 gives null and skips the loop.
            ArrayList<PhotoInfo> images = imageCount < 0 ? null : new ArrayList(imageCount);
            for (int i = 0; i < imageCount; i++) {
                images.add(PhotoInfo$$Parcelable.read(parcel, identityCollection));
            }
            user.images = images;
            user.headImg = PhotoInfo$$Parcelable.read(parcel, identityCollection);
            user.followStatus = parcel.readInt();
            InjectionUtil.setField(User.class, user, "vipType", Integer.valueOf(parcel.readInt()));
            user.userId = parcel.readString();
            user.isVip = parcel.readInt() == 1;
            user.registerDays = parcel.readInt();
            user.thirdAvatar = parcel.readString();
            user.name = parcel.readString();
            user.desc = parcel.readString();
            user.fakeName = parcel.readString();
            user.favorMe = parcel.readInt() == 1;
            user.flowerCount = parcel.readInt();
            user.imLeftTime = parcel.readInt();
            user.canShare = parcel.readInt() == 1;
            user.onlineStatus = parcel.readInt() == 1;
            user.lastLoginTs = parcel.readLong();
            user.superLike = parcel.readInt() == 1;
            user.favoredCount = parcel.readInt();
            user.momentCount = parcel.readInt();
            user.imState = parcel.readInt();
            user.denied = parcel.readInt() == 1;
            int momentCount = parcel.readInt();
            ArrayList<Moment> moments = momentCount < 0 ? null : new ArrayList(momentCount);
            for (int i = 0; i < momentCount; i++) {
                moments.add((Moment) parcel.readSerializable());
            }
            user.momentInfos = moments;
            user.socialBan = parcel.readInt() == 1;
            // Stores the finished user under the key read from the parcel, so later occurrences of
            // that key in this pass resolve to it.
            identityCollection.put(identity, user);
            result = user;
        }
        return result;
    }
}
