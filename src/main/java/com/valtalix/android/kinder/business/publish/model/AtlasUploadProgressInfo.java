/*
 * Mutable counters for an atlas upload; AtlasInfo keeps one outside its JSON and gives each clone
 * a fresh one.
 */
package com.valtalix.android.kinder.business.publish.model;

/**
 * How far the upload of an atlas has come: files done and bytes sent of the total.
 */
public class AtlasUploadProgressInfo {
    public int mDoneCount;
    public long mDoneFileSize;
    public long mTotalFileSize;
}
