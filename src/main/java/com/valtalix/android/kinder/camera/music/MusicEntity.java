/*
 * Carries a track between server data, the music screens and other Android components. translate
 * builds entities from server MusicInfo objects, and the constructors make local or default
 * entries. The Parcelable code moves an entity across components, including its selection state
 * from SelectableItem. MusicManager reads isLocalResource, the mp3 and the download id to decide
 * what to play or fetch.
 */
package com.valtalix.android.kinder.camera.music;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valtalix.android.kinder.camera.base.SelectableItem;
import com.valtalix.android.kinder.camera.net.response.data.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A track as the music screens show it. A track from the server is identified by its vid and
 * downloaded from mp3; a local resource (a sticker's own music) plays mp3 as a file path. The
 * entity with neither vid nor mp3 is the default entry, which stands for no music.
 */
public class MusicEntity extends SelectableItem implements Parcelable {

    private String vid;
    private String musicName;
    private String artistName;
    private String icon;
    private String mp3;
    private boolean localResource;
    /**
     * Not written to the parcel, so it is false on any entity rebuilt from one.
     */
    private boolean needHideAnimation;

    public MusicEntity() {
    }

    /**
     * With localResource true the mp3 is a file path; with false it is the URL to download.
     */
    public MusicEntity(String vid, boolean localResource, String mp3) {
        this.vid = vid;
        this.localResource = localResource;
        this.mp3 = mp3;
    }

    public static MusicEntity translate(MusicInfo info) {
        // Server tracks are never local resources, and the cover image becomes the icon.
        MusicEntity entity = new MusicEntity(info.getVid(), false, info.getMp3());
        entity.musicName = info.getMusicName();
        entity.artistName = info.getArtistName();
        entity.icon = info.getCoverImg();
        return entity;
    }

    /**
     * A null list gives an empty list rather than null, so callers can iterate without a check.
     */
    public static List<MusicEntity> translate(List<MusicInfo> infoList) {
        List<MusicEntity> entities = new ArrayList<>();
        if (infoList != null) {
            for (MusicInfo info : infoList) {
                entities.add(translate(info));
            }
        }
        return entities;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /** Downloads of a track are keyed by its vid. */
    public String getDownloadId() {
        // Same value as getVid, so changing the vid also changes the download key.
        return vid;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public boolean isLocalResource() {
        return localResource;
    }

    public boolean isDefault() {
        // TextUtils.isEmpty treats null and "" alike. For example, new MusicEntity() has both
        // fields null and is therefore the default entry.
        return TextUtils.isEmpty(vid) && TextUtils.isEmpty(mp3);
    }

    public boolean isNeedHideAnimation() {
        return needHideAnimation;
    }

    public void setNeedHideAnimation(boolean needHideAnimation) {
        this.needHideAnimation = needHideAnimation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vid);
        dest.writeString(musicName);
        dest.writeString(artistName);
        dest.writeString(icon);
        dest.writeString(mp3);
        dest.writeByte(localResource ? (byte) 1 : (byte) 0);
        // The selection state from SelectableItem is written after the entity's own fields;
        // needHideAnimation is not written.
        dest.writeByte(isSelected() ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the write order. Changing one side without the other misreads every later field.
     */
    protected MusicEntity(Parcel in) {
        vid = in.readString();
        musicName = in.readString();
        artistName = in.readString();
        icon = in.readString();
        mp3 = in.readString();
        localResource = in.readByte() != 0;
        setSelected(in.readByte() != 0);
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel source) {
            return new MusicEntity(source);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };
}
