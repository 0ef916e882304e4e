package com.velbeno.livestream.longconnection;

import android.support.annotation.UiThread;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;

public interface LiveStreamListener {

    @UiThread
    void onConnected();

    /**
     * 进房间
     */
    @UiThread
    void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck ack);

    /**
     * feed信息
     */
    @UiThread
    void onFeedPush(LiveStreamMessages.SCFeedPush feedPush);

    /**
     * 在线用户情况信息
     */
    @UiThread
    void onLiveWatchingList(LiveStreamMessages.SCLiveWatchingList liveWatchingList);

    @UiThread
    void onDisconnected();

    @UiThread
    void onAuthorPause(LiveStreamMessages.SCAuthorPause message);

    @UiThread
    void onAuthorPushTrafficZero(LiveStreamMessages.SCAuthorPushTrafficZero message);

    @UiThread
    void onAssistantStatus(LiveStreamMessages.SCAssistantStatus message);

    @UiThread
    void onAuthorResume(LiveStreamMessages.SCAuthorResume message);

    /**
     * 疑似违规信息
     */
    void onSuspectedViolation(LiveStreamMessages.SCSuspectedViolation message);

    void onVoipSignal(LiveStreamMessages.SCVoipSignal message);

    /**
     * 重连事件
     */
    @UiThread
    void onRetry();

    /**
     * Subclass it and override only the events you need; all the others do nothing.
     */
    class EmptyLiveStreamListener implements LiveStreamListener {
        @Override
        public void onRetry() {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck ack) {

        }

        @Override
        public void onFeedPush(LiveStreamMessages.SCFeedPush feedPush) {

        }

        @Override
        public void onLiveWatchingList(LiveStreamMessages.SCLiveWatchingList liveWatchingList) {

        }

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onAuthorPause(LiveStreamMessages.SCAuthorPause message) {

        }

        @Override
        public void onAuthorPushTrafficZero(LiveStreamMessages.SCAuthorPushTrafficZero message) {

        }

        @Override
        public void onAssistantStatus(LiveStreamMessages.SCAssistantStatus message) {

        }

        @Override
        public void onAuthorResume(LiveStreamMessages.SCAuthorResume message) {

        }

        @Override
        public void onSuspectedViolation(LiveStreamMessages.SCSuspectedViolation message) {

        }

        @Override
        public void onVoipSignal(LiveStreamMessages.SCVoipSignal message) {

        }
    }


}
