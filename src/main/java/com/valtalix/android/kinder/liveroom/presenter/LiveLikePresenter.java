/*
 * Sets up the heart effect when created and starts it with the stay timer on bind. Touches become
 * hearts and click reports. On destroy it flushes the click reports, stops the hearts and logs the
 * stay. reportStayDuration only stores the like count that onDestroy then logs.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.kwai.gzone.live.opensdk.model.message.LikeMessage;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.like.ClickReporter;
import com.valtalix.android.kinder.liveroom.like.HeartBurstController;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.liveroom.text.LiveMessageUtils;
import com.valtalix.android.kinder.liveroom.view.ParticleLayout;
import com.valtalix.android.kinder.log.event.EventLogger;

import java.util.List;

/**
 * Likes in the live room: a tap on the screen bursts hearts and is sent as a like, likes of other
 * watchers rise as hearts, and on leaving the time spent in the room is reported with the room's
 * like count.
 */
public class LiveLikePresenter extends Presenter {

    private HeartBurstController heartBurst;
    private ClickReporter clickReporter;
    private long bindTime;
    private long likeCount;

    @Override
    protected void onCreate() {
        super.onCreate();
        ParticleLayout particleLayout = findViewById(R.id.live_particle_layout);
        // onBind, onLikeEvent and onDestroy all use this controller, so onCreate must run first.
        heartBurst = new HeartBurstController(particleLayout);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Elapsed real time since boot, not wall-clock time, so clock changes do not skew the stay
        // duration.
        bindTime = SystemClock.elapsedRealtime();
        heartBurst.startParticles();
        if (getActivity() instanceof LiveRoomListener) {
            // Click reporting exists only when the hosting activity implements LiveRoomListener;
            // otherwise taps still burst hearts.
            clickReporter = new ClickReporter((LiveRoomListener) getActivity(), null);
        }
    }

    public void onLikeEvent(MotionEvent event) {
        // Only down and move are handled: a down starts a burst and counts one click, and a move
        // follows the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            heartBurst.onTouchDown(event);
            if (clickReporter != null) {
                clickReporter.onClick();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            heartBurst.onTouchMove(event);
        }
    }

    /**
     * Raises one heart for each like of another watcher.
     */
    public void countLikes(List<QLiveMessage> messages) {
        int likes = 0;
        for (QLiveMessage message : messages) {
            if (message instanceof LikeMessage && !LiveMessageUtils.isOwnMessage(message)) {
                likes++;
            }
        }
        // Example: three like messages from others plus one own give three hearts; zero adds
        // nothing.
        if (likes > 0) {
            heartBurst.addPendingHearts(likes);
        }
    }

    /**
     * Keeps the room's like count for the stay report.
     */
    public void reportStayDuration(long likeCount) {
        // Nothing is logged here; the last value stored before destroy is what LIVE_STAY carries.
        this.likeCount = likeCount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clickReporter != null) {
            clickReporter.flush();
        }
        heartBurst.stopParticles();
        // bindTime stays 0 if onBind never ran, and then no stay event is logged.
        if (bindTime > 0) {
            Bundle bundle = new Bundle();
            // Duration in milliseconds from bind to destroy.
            bundle.putLong("duration", SystemClock.elapsedRealtime() - bindTime);
            bundle.putLong("likeCount", likeCount);
            EventLogger.logEvent("LIVE_STAY", bundle);
        }
    }
}
