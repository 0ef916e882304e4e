/*
 * Applies the record rules for free recording, identical to the follow-along rules except that the
 * mode code is 0. A user stop is refused without a toast, and the finish check is logged. Progress
 * is the elapsed time plus the current part's time, capped by the maximum given to the
 * constructor.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.content.Context;

import com.velbeno.utility.Log;

public class FreeRecordMode implements RecordMode {
    public static final String TAG = "FreeRecordMode";
    private float mMaxRecordTime;

    public FreeRecordMode(int maxRecordPartIndex, float maxRecordTime) {
        mMaxRecordTime = maxRecordTime;
    }

    @Override
    public boolean canStopByUser(Context context, float actualRecordTime, float lastPartRecordTime) {
        // Returns false for a part of 800 or less but shows no message, so the caller must tell
        // the user.
        return lastPartRecordTime > 800;
    }

    @Override
    public float getRecordProgress(float actualRecordTime, float lastPartRecordTime) {
        return actualRecordTime + lastPartRecordTime;
    }

    @Override
    public int getRecordMode() {
        return 0;
    }

    @Override
    public boolean checkRecordTimeOver(float actualRecordTime, float lastPartRecordTime) {
        // The sum is compared with the maximum using >=, so reaching the limit exactly ends
        // recording.
        return (actualRecordTime + lastPartRecordTime) >= mMaxRecordTime;
    }


    @Override
    public int getRecordPartIndex(long recordProgress) {
        return (int) recordProgress;
    }

    @Override
    public boolean isAllSegmentRecordFinish(long recordProgress) {
        Log.debug(TAG, "isAllSegmentRecordFinish currentRecordTime:" + recordProgress + " mMaxRecordTime:" + mMaxRecordTime);
        // Any progress of 800 or more counts as finished, whatever the maximum is.
        return recordProgress >= 800;
    }

    @Override
    public int reset() {
        return 0;
    }

    @Override
    public long getMaxRecordTime() {
        // The float maximum is truncated, so 15000.9 becomes 15000.
        return (long) mMaxRecordTime;
    }
}
