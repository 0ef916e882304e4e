/*
 * Wraps an AudioInfo so Android can pass it through a Parcel: write emits the duration and the URL
 * list in a fixed order, and read consumes them in that same order. The static write and read
 * methods take a shared IdentityCollection and pass it to CDNUrl$$Parcelable for each list
 * element, so an object met twice is written once and afterwards referred to by its int key.
 * writeToParcel and CREATOR each start a fresh map for a top-level parcel.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AudioInfo$$Parcelable
        implements Parcelable, ParcelWrapper<AudioInfo> {

    private AudioInfo audioInfo$$0;

    public AudioInfo$$Parcelable(AudioInfo audioInfo$$0) {
        this.audioInfo$$0 = audioInfo$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(audioInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(AudioInfo audioInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An identity other than -1 means this object was already written with this map, so only
        // its key goes out, and read turns that key back into the same instance.
        int identity = identityMap.getKey(audioInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(audioInfo));
            parcel.writeLong(audioInfo.duration);
            if (audioInfo.urls == null) {
                // -1 marks a null list so it stays distinct from an empty one, which writes size
                // 0.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(audioInfo.urls.size());
                for (CDNUrl cDNUrl : audioInfo.urls) {
                    CDNUrl$$Parcelable.write(cDNUrl, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AudioInfo getParcel() {
        return audioInfo$$0;
    }

    public static final Parcelable.Creator<AudioInfo$$Parcelable> CREATOR = new Parcelable.Creator<AudioInfo$$Parcelable>() {
        @Override
        public AudioInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new AudioInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AudioInfo$$Parcelable[] newArray(int size) {
            return new AudioInfo$$Parcelable[size];
        }
    };

    public static AudioInfo read(Parcel parcel, IdentityCollection identityMap) {
        AudioInfo audioInfo;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            audioInfo = (AudioInfo) identityMap.get(identity);
        } else {
            // The instance is registered under a reservation before its fields are read, and under
            // the stream's identity only after every field is set; the isReserved check above
            // depends on this order.
            int reservation = identityMap.reserve();
            audioInfo = new AudioInfo();
            identityMap.put(reservation, audioInfo);
            audioInfo.duration = parcel.readLong();
            int size = parcel.readInt();
            ArrayList<CDNUrl> list;
            if (size < 0) {
                list = null;
            } else {
                list = new ArrayList<CDNUrl>(size);
                for (int i = 0; i < size; i++) {
                    list.add(CDNUrl$$Parcelable.read(parcel, identityMap));
                }
            }
            audioInfo.urls = list;
            identityMap.put(identity, audioInfo);
        }
        return audioInfo;
    }
}
