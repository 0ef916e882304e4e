/*
 * Writes a MusicInfo into an Android Parcel and rebuilds it from one, using Parceler's
 * IdentityCollection so an instance met twice in one pass is stored once and read back as the same
 * object. writeToParcel and CREATOR each start a fresh collection, so that sharing covers only one
 * parcel operation. Other adapters can also call the static write and read with a collection of
 * their own.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel adapter for MusicInfo: identity, then vid, musicName, artistName, coverImg, category and
 * mp3 in that order on both sides.
 */
public class MusicInfo$$Parcelable
        implements Parcelable, ParcelWrapper<MusicInfo> {

    private MusicInfo musicInfo$$0;

    public MusicInfo$$Parcelable(MusicInfo musicInfo$$0) {
        this.musicInfo$$0 = musicInfo$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(musicInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(MusicInfo musicInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this pass; any other value means only
        // its key is written.
        int identity = identityMap.getKey(musicInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new key, which is written first so that read can tell a first sight
            // from a repeat.
            parcel.writeInt(identityMap.put(musicInfo));
            parcel.writeString(musicInfo.vid);
            parcel.writeString(musicInfo.musicName);
            parcel.writeString(musicInfo.artistName);
            parcel.writeString(musicInfo.coverImg);
            parcel.writeString(musicInfo.category);
            parcel.writeString(musicInfo.mp3);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MusicInfo getParcel() {
        return musicInfo$$0;
    }

    public static final Parcelable.Creator<MusicInfo$$Parcelable> CREATOR = new Parcelable.Creator<MusicInfo$$Parcelable>() {
        @Override
        public MusicInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new MusicInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MusicInfo$$Parcelable[] newArray(int size) {
            return new MusicInfo$$Parcelable[size];
        }
    };

    public static MusicInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key belongs to an instance that is still being built, so meeting it again
            // means a cycle.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MusicInfo) identityMap.get(identity);
        }
        // The reservation is registered before the fields are read, so a nested reference back to
        // this instance would be seen as reserved.
        int reservation = identityMap.reserve();
        MusicInfo musicInfo = new MusicInfo();
        identityMap.put(reservation, musicInfo);
        musicInfo.vid = parcel.readString();
        musicInfo.musicName = parcel.readString();
        musicInfo.artistName = parcel.readString();
        musicInfo.coverImg = parcel.readString();
        musicInfo.category = parcel.readString();
        musicInfo.mp3 = parcel.readString();
        identityMap.put(identity, musicInfo);
        return musicInfo;
    }
}
