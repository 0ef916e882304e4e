/*
 * Batches like taps into periodic sendLike calls for the current room. onClick counts taps. A tap
 * outside the one-second window posts the report at once, while the first tap inside it schedules
 * the report for when the window ends. The runnable sends the accumulated count, records the send
 * time and resets the count. flush cancels a scheduled report and sends what remains right away.
 */
package com.valtalix.android.kinder.liveroom.like;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;

import java.util.concurrent.atomic.AtomicInteger;

public class ClickReporter {
    AtomicInteger clickCount = new AtomicInteger();
    LiveRoomListener roomInfo;
    DataCallback listener;

    private Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMs = 1000;
    /**
     * Starts at 0, so the first tap normally falls outside the window and is posted immediately.
     */
    private long lastReportTime;

    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // The window is measured from the last actual send, not from the last tap.
            markTime();
            LiveRoomApi.sendLike(getAnchorUserId(), getRoomIdString(), clickCount.get(), intervalMs, listener);
            clickCount.set(0);
        }
    };

    public ClickReporter(@NonNull LiveRoomListener roomInfo, DataCallback listener) {
        this.roomInfo = roomInfo;
        this.listener = listener;
    }

    private void markTime() {
        lastReportTime = SystemClock.elapsedRealtime();
    }

    /**
     * Example: last send at 10000 ms and a tap at 10400 ms gives diff 400, so the first tap
     * schedules the report 600 ms later, at 11000 ms. Further taps before then only raise the
     * count.
     */
    public void onClick() {
        clickCount.incrementAndGet();
        long diffTime = SystemClock.elapsedRealtime() - lastReportTime;
        if (diffTime >= intervalMs) {
            handler.post(reportRunnable);
        } else if (clickCount.get() == 1) {
            handler.removeCallbacks(reportRunnable);
            handler.postDelayed(reportRunnable, intervalMs - diffTime);
        }
    }

    public void flush() {
        // The listener is cleared before this final send, so the flushed like reports to no
        // callback.
        listener = null;
        if (clickCount.get() > 0) {
            handler.removeCallbacks(reportRunnable);
            LiveRoomApi.sendLike(getAnchorUserId(), getRoomIdString(), clickCount.get(), intervalMs, listener);
        }
    }

    private String getRoomIdString() {
        return roomInfo != null ? roomInfo.getLiveId() : "";
    }

    private long getAnchorUserId() {
        // The anchor id falls back to 0 when the room or its user is missing or when mId is not
        // numeric.
        long id = 0;
        try {
            if (roomInfo != null && roomInfo.getCurrentUser() != null) {
                id = Long.parseLong(roomInfo.getCurrentUser().mId);
            }
        } catch (Throwable ignored) {
        }
        return id;
    }
}
