/*
 * Moves a BgmInfo through an Android Parcel: write emits the identity key, then the duration as an
 * int, then the avatar, audio and lrc URL lists, then artist, name and music id, and read consumes
 * exactly that sequence, so the two methods must change together. Each list is a count (-1 for
 * null) followed by CDNUrl records written through CDNUrl$$Parcelable with the same
 * IdentityCollection. As a result, a CDNUrl object that appears in both the audio and avatar lists
 * is written once and read back as one shared instance. writeToParcel and CREATOR start a new map
 * for each top-level parcel.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BgmInfo$$Parcelable
        implements Parcelable, ParcelWrapper<BgmInfo> {

    private BgmInfo bgmInfo$$0;

    public BgmInfo$$Parcelable(BgmInfo bgmInfo$$0) {
        this.bgmInfo$$0 = bgmInfo$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(bgmInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(BgmInfo bgmInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written with this map; otherwise only the
        // existing key is written and none of the fields.
        int identity = identityMap.getKey(bgmInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(bgmInfo));
            // Written as an int because mDuration is an int here, unlike the long duration in
            // AudioInfo; read uses readInt to match.
            parcel.writeInt(bgmInfo.mDuration);
            if (bgmInfo.mAvatarUrls == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(bgmInfo.mAvatarUrls.size());
                for (CDNUrl cDNUrl : bgmInfo.mAvatarUrls) {
                    CDNUrl$$Parcelable.write(cDNUrl, parcel, flags, identityMap);
                }
            }
            if (bgmInfo.mAudioUrls == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(bgmInfo.mAudioUrls.size());
                for (CDNUrl cDNUrl : bgmInfo.mAudioUrls) {
                    CDNUrl$$Parcelable.write(cDNUrl, parcel, flags, identityMap);
                }
            }
            if (bgmInfo.mLrcUrls == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(bgmInfo.mLrcUrls.size());
                for (CDNUrl cDNUrl : bgmInfo.mLrcUrls) {
                    CDNUrl$$Parcelable.write(cDNUrl, parcel, flags, identityMap);
                }
            }
            // Parcel.writeString accepts null, so artist and name need no size marker of their
            // own.
            parcel.writeString(bgmInfo.mArtist);
            parcel.writeString(bgmInfo.mName);
            parcel.writeLong(bgmInfo.mMusicId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BgmInfo getParcel() {
        return bgmInfo$$0;
    }

    public static final Parcelable.Creator<BgmInfo$$Parcelable> CREATOR = new Parcelable.Creator<BgmInfo$$Parcelable>() {
        @Override
        public BgmInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new BgmInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public BgmInfo$$Parcelable[] newArray(int size) {
            return new BgmInfo$$Parcelable[size];
        }
    };

    public static BgmInfo read(Parcel parcel, IdentityCollection identityMap) {
        BgmInfo bgmInfo;
        int identity = parcel.readInt();
        // An identity already in the map resolves to the instance read earlier. One that is still
        // only reserved means a record refers to an object whose fields are not filled yet, so
        // reading stops with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            bgmInfo = (BgmInfo) identityMap.get(identity);
        } else {
            // The new BgmInfo is placed under a fresh reservation before any nested CDNUrl is
            // read, and under the stream identity only at the end.
            int reservation = identityMap.reserve();
            bgmInfo = new BgmInfo();
            identityMap.put(reservation, bgmInfo);
            bgmInfo.mDuration = parcel.readInt();
            int avatarSize = parcel.readInt();
            ArrayList<CDNUrl> avatarList;
            // A negative count, which write produces only as -1, restores a null list, while a
            // count of 0 gives an empty list.
            if (avatarSize < 0) {
                avatarList = null;
            } else {
                avatarList = new ArrayList<CDNUrl>(avatarSize);
                for (int i = 0; i < avatarSize; i++) {
                    avatarList.add(CDNUrl$$Parcelable.read(parcel, identityMap));
                }
            }
            bgmInfo.mAvatarUrls = avatarList;
            int audioSize = parcel.readInt();
            ArrayList<CDNUrl> audioList;
            if (audioSize < 0) {
                audioList = null;
            } else {
                audioList = new ArrayList<CDNUrl>(audioSize);
                for (int i = 0; i < audioSize; i++) {
                    audioList.add(CDNUrl$$Parcelable.read(parcel, identityMap));
                }
            }
            bgmInfo.mAudioUrls = audioList;
            int lrcSize = parcel.readInt();
            ArrayList<CDNUrl> lrcList;
            if (lrcSize < 0) {
                lrcList = null;
            } else {
                lrcList = new ArrayList<CDNUrl>(lrcSize);
                for (int i = 0; i < lrcSize; i++) {
                    lrcList.add(CDNUrl$$Parcelable.read(parcel, identityMap));
                }
            }
            bgmInfo.mLrcUrls = lrcList;
            bgmInfo.mArtist = parcel.readString();
            bgmInfo.mName = parcel.readString();
            bgmInfo.mMusicId = parcel.readLong();
            identityMap.put(identity, bgmInfo);
        }
        return bgmInfo;
    }
}
