/*
 * Only the path is fixed; size, duration and file length start at 0 and are public so whoever
 * reads the file can fill them in.
 */
package com.valtalix.android.kinder.business.edit.model;

/**
 * The video picked for clipping: its path, and the size, length and file size read from it.
 */
public class SourceVideoInfo {
    public final String mSourcePath;
    public int mSourceVideoWidth;
    public int mSourceVideoHeight;
    public double mSourceDuration;
    public long mSourceFileLength;

    public SourceVideoInfo(String sourcePath) {
        mSourcePath = sourcePath;
    }
}
