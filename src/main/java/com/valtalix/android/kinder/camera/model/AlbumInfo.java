/*
 * Holds one album's name, path, cover (surface) path and file count, and orders albums by name
 * through a locale-aware collator, so a sorted list follows the device language's alphabet rather
 * than raw character codes.
 */
package com.valtalix.android.kinder.camera.model;

import java.text.Collator;

/**
 * 相册信息
 */
public class AlbumInfo implements Comparable<AlbumInfo> {
    private String           mName;
    private String           mPath;
    private String           mSurface;
    private int              mNumOfFiles;
    /**
     * Shared by every instance and fetched once for the default locale when the class is
     * initialised, so a later locale change does not alter the ordering.
     */
    private static Collator  NAME_COLLATOR = Collator.getInstance();


    public AlbumInfo(String name, String path) {
        mName = name;
        mPath = path;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public String getSurface() {
        return mSurface;
    }

    public void setSurface(String surfacePath) {
        this.mSurface = surfacePath;
    }

    public int getNumOfFiles() {
        return mNumOfFiles;
    }

    public void setNumOfFiles(int n) {
        this.mNumOfFiles = n;
    }

    @Override
    public int compareTo(AlbumInfo another) {
        return NAME_COLLATOR.compare(mName, another.mName);
    }
}
