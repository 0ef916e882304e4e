/*
 * Writes a VideoInfo and its nested CDNUrl and PhotoInfo to an Android Parcel and reads them back,
 * handing the nested objects to their own adapters' static write and read. One IdentityCollection
 * is passed down the whole tree. An instance referenced twice, for example one CDNUrl used both as
 * videoUrl and inside the cover photo, is stored once and restored as one shared object. The
 * transient localPath is not written.
 */
package com.valtalix.android.kinder.home.model;

import com.valtalix.android.kinder.model.CDNUrl$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoInfo$$Parcelable implements android.os.Parcelable, ParcelWrapper<VideoInfo> {
    public static final Creator<VideoInfo$$Parcelable> CREATOR
            = new Creator<VideoInfo$$Parcelable>() {
        @Override() public VideoInfo$$Parcelable createFromParcel(
                android.os.Parcel parcel) {
            return new VideoInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override() public VideoInfo$$Parcelable[] newArray(int size) {
            return new VideoInfo$$Parcelable[size];
        }

    };
    private VideoInfo videoInfo;

    public VideoInfo$$Parcelable(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(videoInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(VideoInfo videoInfo, android.os.Parcel parcel, int flags,
            IdentityCollection identityMap) {
        int identity = identityMap.getKey(videoInfo);
        // Any key other than -1 means this object was already written in this parcel, so only the
        // key goes out.
        if ((identity != -1)) {
            parcel.writeInt(identity);
        } else {
            // The remaining fields follow in a fixed order that read mirrors step for step.
            // Changing one side without the other shifts every later value.
            parcel.writeInt(identityMap.put(videoInfo));
            parcel.writeInt(videoInfo.duration);
            parcel.writeString(videoInfo.videoAvatar);
            CDNUrl$$Parcelable.write(videoInfo.videoUrl, parcel, flags, identityMap);
            // coverImg is private and is fetched by name through reflection, so renaming that
            // field breaks this call at run time.
            PhotoInfo$$Parcelable.write(InjectionUtil
                            .getField(PhotoInfo.class, VideoInfo.class, videoInfo, "coverImg"), parcel, flags,
                    identityMap);
            parcel.writeString(videoInfo.videoName);
            parcel.writeInt(videoInfo.width);
            parcel.writeLong(videoInfo.photoId);
            parcel.writeString(videoInfo.userId);
            parcel.writeInt(videoInfo.height);
            parcel.writeString(videoInfo.videoContent);
        }
    }

    @Override() public int describeContents() {
        return 0;
    }

    public VideoInfo getParcel() {
        return videoInfo;
    }

    public static VideoInfo read(android.os.Parcel parcel, IdentityCollection
            identityMap) {
        VideoInfo videoInfo;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization " +
                                "cannot continue.  This error is most likely due to using @ParcelConstructor or " +
                                "@ParcelFactory.");
            }
            videoInfo = (VideoInfo) identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            videoInfo = new VideoInfo();
            // Registering the new object under its reservation before the nested reads lets the
            // CDNUrl and PhotoInfo reads share the same map. The final put stores it under the key
            // read from the parcel.
            identityMap.put(reservation, videoInfo);
            videoInfo.duration = parcel.readInt();
            videoInfo.videoAvatar = parcel.readString();
            videoInfo.videoUrl = CDNUrl$$Parcelable.read(parcel, identityMap);
            InjectionUtil.setField(VideoInfo.class, videoInfo, "coverImg",
                    PhotoInfo$$Parcelable.read(parcel, identityMap));
            videoInfo.videoName = parcel.readString();
            videoInfo.width = parcel.readInt();
            videoInfo.photoId = parcel.readLong();
            videoInfo.userId = parcel.readString();
            videoInfo.height = parcel.readInt();
            videoInfo.videoContent = parcel.readString();
            identityMap.put(identity, videoInfo);
        }
        return videoInfo;
    }
}
