/*
 * Wraps a video file path that is checked at creation. It also holds cover dimensions, which stay
 * 0 until setCoverSize is called.
 */
package com.valtalix.android.kinder.business.publish.model;

import java.io.File;

/**
 * A recorded or picked video file ready to upload, with the size of its cover.
 */
public class ShareProject {
    private final String mFilePath;
    private int mCoverWidth;
    private int mCoverHeight;

    private ShareProject(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Null when the path is empty or names no file.
     */
    public static ShareProject fromPath(String filePath) {
        // Directories and missing paths also return null; the file is checked only here, not again
        // when the path is read later.
        if (filePath == null || filePath.isEmpty() || !new File(filePath).isFile()) {
            return null;
        }
        return new ShareProject(filePath);
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setCoverSize(int width, int height) {
        mCoverWidth = width;
        mCoverHeight = height;
    }

    public int getCoverWidth() {
        return mCoverWidth;
    }

    public int getCoverHeight() {
        return mCoverHeight;
    }
}
