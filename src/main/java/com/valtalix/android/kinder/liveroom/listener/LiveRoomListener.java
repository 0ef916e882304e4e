/*
 * Callbacks a live room host implements. It receives user entries with the viewer count and
 * message batches, takes view mode, mute, playback and touch commands, and answers queries about
 * the current user, live id, seat, viewer count, title and live state.
 */
package com.valtalix.android.kinder.liveroom.listener;

import android.view.MotionEvent;

import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;

import java.util.List;

public interface LiveRoomListener {
    void onUserEnter(UserInfo user, int viewerCount);

    void onMessages(List<QLiveMessage> messages);

    void setViewMode(int mode);

    void setMuted(boolean muted);

    UserInfo getCurrentUser();

    String getLiveId();

    boolean isPlaying();

    int getSeatIndex();

    int getViewerCount();

    void dispatchTouch(MotionEvent ev);

    void pausePlayback();

    void resumePlayback();

    boolean isLiveStarted();

    String getLiveTitle();

    boolean isAudienceMode();
}
