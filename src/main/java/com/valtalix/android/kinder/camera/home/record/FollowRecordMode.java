/*
 * Applies the record rules for follow-along recording, where the elapsed time and the current
 * part's time add up to the progress. A user stop is allowed only when the last part exceeds 800,
 * otherwise a too-short toast is shown. The maximum time given to the constructor ends recording,
 * and getRecordMode reports 2.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.content.Context;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ToastHelper;

public class FollowRecordMode implements RecordMode {
    private float mMaxRecordTime;

    public FollowRecordMode(int maxRecordPartIndex, float maxRecordTime) {
        mMaxRecordTime = maxRecordTime;
    }

    @Override
    public boolean canStopByUser(Context context, float actualRecordTime, float lastPartRecordTime) {
        // 800 itself is not enough; the last part must be strictly longer.
        boolean isEnough = lastPartRecordTime > 800;
        if (!isEnough) {
            ToastHelper.showToast(context.getResources().getString(R.string.time_too_short_prompt));
        }
        return isEnough;
    }

    @Override
    public float getRecordProgress(float actualRecordTime, float lastPartRecordTime) {
        return actualRecordTime + lastPartRecordTime;
    }


    @Override
    public int getRecordMode() {
        return 2;
    }

    @Override
    public boolean checkRecordTimeOver(float actualRecordTime, float lastPartRecordTime) {
        // With a maximum of 15000, elapsed 14500 plus a part of 600 gives 15100, so the time is
        // over.
        return (actualRecordTime + lastPartRecordTime) >= mMaxRecordTime;
    }

    @Override
    public int getRecordPartIndex(long recordProgress) {
        // The part index is simply the progress truncated to int, not a count of segments.
        return (int) recordProgress;
    }

    @Override
    public boolean isAllSegmentRecordFinish(long recordProgress) {
        // Unlike canStopByUser, exactly 800 counts as finished here.
        boolean isEnough = recordProgress >= 800;
        return isEnough;
    }

    @Override
    public int reset() {
        return 0;
    }

    @Override
    public long getMaxRecordTime() {
        return (long) mMaxRecordTime;
    }
}
