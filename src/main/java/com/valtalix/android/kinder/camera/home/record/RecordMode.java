/*
 * Rules that RecordStateManager consults for segment limits, part index, completion, the progress
 * value and whether a tap may stop recording.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.content.Context;

public interface RecordMode {
    int getRecordMode();

    boolean checkRecordTimeOver(float segmentRecordTimeStamp, float totalRecordTime);

    int getRecordPartIndex(long recordTime);

    boolean isAllSegmentRecordFinish(long recordTime);

    float getRecordProgress(float segmentRecordTimeStamp,float recordTime);

    int reset();

    boolean canStopByUser(Context context, float recordTime, float currentSegmentRecordTime);

    long getMaxRecordTime();
}
