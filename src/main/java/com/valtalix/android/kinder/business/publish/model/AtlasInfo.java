/*
 * Holds an atlas's picture paths and piece infos, serializes itself to JSON with one shared Gson,
 * and clones itself by a JSON round-trip.
 */
package com.valtalix.android.kinder.business.publish.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one atlas to upload: the files picked, the files ready to send and their sizes.
 * It travels between screens as JSON under "atlas_info".
 */
public class AtlasInfo implements Serializable, Cloneable {
    private static final Gson GSON = new Gson();

    @SerializedName("type")
    public int type;
    @SerializedName("coverFilePath")
    public String mCoverFilePath;
    @SerializedName("pictureFiles")
    public List<String> mPictureFiles = new ArrayList<>();
    @SerializedName("donePictures")
    public List<String> mDonePictures = new ArrayList<>();
    @SerializedName("pictureInfos")
    public List<MultiplePhotosProject.ImagePieceInfo> mPictureInfos = new ArrayList<>();
    /**
     * Transient, so Gson skips it: progress never goes into the JSON and is not carried over by
     * clone.
     */
    public transient AtlasUploadProgressInfo mProgressInfo = new AtlasUploadProgressInfo();

    public String toJson() {
        return GSON.toJson(this);
    }

    /**
     * The lists are copied, so the clone can be changed without touching this atlas.
     */
    @Override
    public AtlasInfo clone() {
        // The round-trip builds new lists and objects for every serialized field, so the copy
        // shares nothing mutable with this atlas.
        AtlasInfo copy = GSON.fromJson(toJson(), AtlasInfo.class);
        // fromJson does not restore the transient progress, so the copy is given a fresh, zeroed
        // counter here.
        copy.mProgressInfo = new AtlasUploadProgressInfo();
        return copy;
    }
}
