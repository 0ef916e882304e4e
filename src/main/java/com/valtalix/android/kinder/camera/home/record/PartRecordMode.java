/*
 * Fixed-segment recording rule: the total length is split evenly into a set number of parts, and
 * each segment stops on reaching its share. A tap cannot stop a segment early, and the take is
 * done once the summed time reaches the total.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.content.Context;

public class PartRecordMode implements RecordMode {
    private float mMaxRecordTime;
    private float mMaxSegmentRecordTime;
    private int mMaxRecordPart;

    /**
     * With 4 parts and 2200 total, each part allows 550, so a recordTime of 1200 maps to part
     * index 2.
     */
    public PartRecordMode(int maxRecordPart, float maxRecordTime) {
        mMaxRecordPart = maxRecordPart;
        mMaxRecordTime = maxRecordTime;
        mMaxSegmentRecordTime = mMaxRecordTime / mMaxRecordPart;
    }

    @Override
    public int getRecordMode() {
        return RecordConstants.MODE_PART;
    }

    @Override
    public boolean checkRecordTimeOver(float segmentRecordTimeStamp, float totalRecordTime) {
        return segmentRecordTimeStamp >= mMaxSegmentRecordTime;
    }

    @Override
    public int getRecordPartIndex(long recordTime) {
        return (int) (recordTime / mMaxSegmentRecordTime);
    }

    @Override
    public boolean isAllSegmentRecordFinish(long recordTime) {
        return recordTime >= mMaxRecordTime;
    }

    @Override
    public int reset() {
        return 0;
    }

    @Override
    public float getRecordProgress(float segmentRecordTimeStamp, float recordTime) {
        return  segmentRecordTimeStamp;
    }

    @Override
    public boolean canStopByUser(Context context, float recordTime, float currentSegmentRecordTime) {
        return false;
    }

    @Override
    public long getMaxRecordTime() {
        return (long)mMaxRecordTime;
    }
}
