/*
 * Model filled by Gson from the annotated JSON keys and copied field by field through a Parcel by
 * BgmInfo$$Parcelable; the avatar, audio and lrc entries each arrive as a list of CDNUrl.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class BgmInfo {

    @SerializedName("duration")
    public int mDuration;

    @SerializedName("avatarUrls")
    public List<CDNUrl> mAvatarUrls;

    @SerializedName("audioUrls")
    public List<CDNUrl> mAudioUrls;

    @SerializedName("lrcUrls")
    public List<CDNUrl> mLrcUrls;

    @SerializedName("artist")
    public String mArtist;

    @SerializedName("name")
    public String mName;

    @SerializedName("musicId")
    public long mMusicId;
}
