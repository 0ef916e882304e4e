/*
 * Parcels a VideoInfo with the same identity-key scheme as the other wrappers: write() emits a key
 * and, for an object not yet seen, its duration and URL list, and read() follows the same order.
 * The IdentityCollection passed in is also handed to the CDNUrl wrapper, so a URL object shared
 * within one pass is written once and rebuilt as one instance.
 */
package com.valtalix.android.kinder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoInfo$$Parcelable
    implements Parcelable, ParcelWrapper<VideoInfo> {

    public static final Parcelable.Creator<VideoInfo$$Parcelable> CREATOR = new Parcelable.Creator() {
        @Override
        public VideoInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new VideoInfo$$Parcelable(VideoInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public VideoInfo$$Parcelable[] newArray(int size) {
            return new VideoInfo$$Parcelable[size];
        }
    };
    private VideoInfo videoInfo;

    public VideoInfo$$Parcelable(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(videoInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(VideoInfo videoInfo, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this object has not been written yet in this pass; any other value means only
        // its earlier key is sent.
        int identity = identityCollection.getKey(videoInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(videoInfo));
            parcel.writeInt(videoInfo.mDuration);
            // -1 stands for a null list; a count of 0 writes an empty list, which reads back as
            // empty rather than null.
            if (videoInfo.mVideoUrls == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(videoInfo.mVideoUrls.size());
                for (CDNUrl cdnUrl : videoInfo.mVideoUrls) {
                    CDNUrl$$Parcelable.write(cdnUrl, parcel, flags, identityCollection);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public VideoInfo getParcel() {
        return videoInfo;
    }

    public static VideoInfo read(Parcel parcel, IdentityCollection identityCollection) {
        VideoInfo result;
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (VideoInfo) identityCollection.get(identity);
        } else {
            // Registered under a reserved slot before its fields are read, so nested reads sharing
            // the collection already find it.
            int reservation = identityCollection.reserve();
            VideoInfo videoInfo = new VideoInfo();
            identityCollection.put(reservation, videoInfo);
            videoInfo.mDuration = parcel.readInt();
            int urlCount = parcel.readInt();
            // Example: a count of 3 reads three CDNUrl entries, while -1 leaves the list null and
            // skips the loop.
            ArrayList<CDNUrl> urls = urlCount < 0 ? null : new ArrayList(urlCount);
            for (int i = 0; i < urlCount; i++) {
                urls.add(CDNUrl$$Parcelable.read(parcel, identityCollection));
            }
            videoInfo.mVideoUrls = urls;
            // The final registration under the parcel's key lets later references to it in this
            // pass resolve to this instance.
            identityCollection.put(identity, videoInfo);
            result = videoInfo;
        }
        return result;
    }
}
