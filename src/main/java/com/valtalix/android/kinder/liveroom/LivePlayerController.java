/*
 * Runs one live room session opened through the play SDK and one KSLivePlayer that draws the
 * stream onto a Surface, both held by a single process-wide instance. enterRoom prepares a
 * RoomHandler and registers an internal forwarding listener, so room events reach the caller that
 * entered last until exitRoom clears its listener. On the player side, initPlayer must run before
 * prepare. setSurface can come before or after initPlayer, since both attach the stored surface.
 * releasePlayer tears down the surface and the player so that a later initPlayer builds a fresh
 * one. Stream readiness is cached from player events and passed on to PlayerListener and
 * video-size listeners kept in lists.
 */
package com.valtalix.android.kinder.liveroom;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Surface;

import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKListener;
import com.kwai.gzone.live.opensdk.interfaces.LivePrepareInfo;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.longconnection.LiveMessageDelegate;
import com.kwai.gzone.live.opensdk.model.CDNUrl;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.QLiveDataBundle;
import com.kwai.logger.Logger;
import com.kwai.video.ksliveplayer.KSLivePlayer;
import com.kwai.video.ksliveplayer.KSLivePlayerBuilder;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerController {

    /**
     * Created lazily by getInstance and kept for the life of the process, so room and player state
     * outlive any one screen that uses it.
     */
    private static LivePlayerController instance;

    /**
     * Set only by enterRoom and cleared by a successful exitRoom; while it is null, resumeConnect
     * does nothing and getMsgDelegate returns null.
     */
    private RoomHandler roomHandler;
    /**
     * Listener of the caller that entered last; the forwarding listener reads it on every event,
     * so setting it to null in exitRoom stops delivery even if the SDK keeps firing.
     */
    private LivePlaySDKListener callback;
    /**
     * Wall-clock milliseconds of the last enterRoom, used as the base of getElapsedTime.
     */
    private long enterTime;
    private long exitTime;

    /**
     * Null before initPlayer and after releasePlayer; isReleased, isPlaying and the size getters
     * treat null as no player.
     */
    public KSLivePlayer player;
    /**
     * Wraps the latest SurfaceTexture given to setSurface; this class releases it when it is
     * replaced or in releasePlayer.
     */
    public Surface surface;
    /**
     * URL the current player was built with; prepare only goes ahead when it is handed this same
     * URL.
     */
    private String dataSourceUrl;
    /**
     * Arg of the latest player event whose code is 104; it starts at 0 and releasePlayer does not
     * reset it.
     */
    private int playerEventCode;

    /**
     * The SDK holds this listener rather than the caller's, so callback can be swapped or cleared
     * without touching the SDK registration; each method forwards only when callback is non-null
     * and otherwise drops the event.
     */
    private LivePlaySDKListener forwardingListener = new LivePlaySDKListener() {

        @Override
        public void onPreConnectStart() {
            if (callback != null) {
                callback.onPreConnectStart();
            }
        }

        @Override
        public void onPreConnectSuccess(@NonNull RoomHandler.LiveRoomInfo liveRoomInfo) {
            if (callback != null) {
                callback.onPreConnectSuccess(liveRoomInfo);
            }
        }

        @Override
        public void onPreConnectError(Throwable error) {
            if (callback != null) {
                callback.onPreConnectError(error);
            }
        }

        @Override
        public void onConnectionStart() {
            if (callback != null) {
                callback.onConnectionStart();
            }
        }

        @Override
        public void onConnectionEstablished() {
            if (callback != null) {
                callback.onConnectionEstablished();
            }
        }

        @Override
        public void onConnectionInterrupt() {
            if (callback != null) {
                callback.onConnectionInterrupt();
            }
        }

        @Override
        public void onConnectException(Throwable error) {
            if (callback != null) {
                callback.onConnectException(error);
            }
        }

        @Override
        public void onReconnectionRequestStart() {
            if (callback != null) {
                callback.onReconnectionRequestStart();
            }
        }

        @Override
        public void onReconnectRequestSuccess(@NonNull RoomHandler.LiveRoomInfo liveRoomInfo) {
            if (callback != null) {
                callback.onReconnectRequestSuccess(liveRoomInfo);
            }
        }

        @Override
        public void onReconnectRequestError(Throwable error, boolean authExpired) {
            if (callback != null) {
                callback.onReconnectRequestError(error, authExpired);
            }

        }

        @Override
        public void onAccessTokenException() {
            if (callback != null) {
                callback.onAccessTokenException();
            }
        }

        @Override
        public void onLiveStop(@NonNull RoomHandler.LiveRoomEndInfo endInfo) {
            if (callback != null) {
                callback.onLiveStop(endInfo);
            }
        }

        @Override
        public void onFeedReceived(@NonNull QLiveDataBundle dataBundle) {
            if (callback != null) {
                callback.onFeedReceived(dataBundle);
            }
        }

        @Override
        public void onWatchingCountChanged(long watchingCount) {
            if (callback != null) {
                callback.onWatchingCountChanged(watchingCount);
            }
        }

        @Override
        public void onTopUserChanged(List<UserInfo> users) {
            if (callback != null) {
                callback.onTopUserChanged(users);
            }
        }

        @Override
        public void onLikeCountChanged(long likeCount, String tag) {
            if (callback != null) {
                callback.onLikeCountChanged(likeCount, tag);
            }
        }

        @Override
        public void onAuthorPause(ILivePlaySDK.AuthorPauseReason reason, long startPausedTime) {
            if (callback != null) {
                callback.onAuthorPause(reason, startPausedTime);
            }
        }

        @Override
        public void onAuthorResume() {
            if (callback != null) {
                callback.onAuthorResume();
            }
        }

        @Override
        public void onAssistantStatusChange(UserInfo author, ILivePlaySDK.AssistantType type) {
            if (callback != null) {
                callback.onAssistantStatusChange(author, type);
            }
        }
    };

    private LivePlayerController() {
    }

    /**
     * The outer null test skips the lock once the instance exists, and the inner test stops two
     * threads that both saw null from each creating an instance.
     */
    public static LivePlayerController getInstance() {
        if (instance == null) {
            synchronized (LivePlayerController.class) {
                if (instance == null) {
                    instance = new LivePlayerController();
                }
            }
        }
        return instance;
    }

    public boolean enterRoom(String liverUID, String feedID, LivePlaySDKListener callback) {
        Logger.warn("LivePlayerController_LiveTAG", "enterRoom anchorId=" + liverUID + " liveStreamId=" + feedID);
        // One non-empty id is enough, for example liverUID "" with feedID "abc" passes; only when
        // both are empty does it return false and leave all state untouched.
        if (!TextUtils.isEmpty(liverUID) || !TextUtils.isEmpty(feedID)) {
            RoomHandler roomHandler = LivePlaySDK.get().prepareRoom(LivePrepareInfo.builder().authorId(liverUID)
                    .liveStreamId(feedID)
                    .source(31).build());
            // The listener is added before enterRoom is called, under the KwaiApp.PRODUCT key that
            // exitRoom later passes to removeListener.
            roomHandler.addListener(KwaiApp.PRODUCT, forwardingListener);
            roomHandler.enterRoom();
            // Fields are stored only after the SDK calls return, so an exception from prepareRoom
            // or enterRoom leaves the previous room state in place.
            this.roomHandler = roomHandler;
            this.callback = callback;
            this.enterTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void resumeConnect() {
        if (roomHandler != null) {
            roomHandler.resumeConnect();
        }
    }

    public void exitRoom(String liverUID, String feedID, int reportSource) {
        // Cleared first so the old caller gets no further room events, even if the handler's exit
        // throws below.
        callback = null;
        if (roomHandler != null) {
            // Any throwable from the SDK exit is printed and swallowed; roomHandler is only set to
            // null when both calls succeed.
            try {
                roomHandler.exitRoom();
                roomHandler.removeListener(KwaiApp.PRODUCT);
                roomHandler = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Runs whether or not the exit threw; for example, entered at 1000 and exited at 61000
            // reports 60000 ms, and a reportSource of 0 or less skips the report.
            exitTime = System.currentTimeMillis();
            if (reportSource > 0) {
                LiveReporter.reportExitRoom(liverUID, feedID, getElapsedTime(exitTime), reportSource);
            }
        }
    }

    /**
     * Returns null when no room is open, so callers must check before use.
     */
    public LiveMessageDelegate getMsgDelegate() {
        return roomHandler != null ? roomHandler.getMsgDelegate() : null;
    }

    /**
     * Measured from the last enterRoom; if no room was ever entered, enterTime is 0 and the result
     * equals currentTime.
     */
    public long getElapsedTime(long currentTime) {
        return currentTime - enterTime;
    }

    /**
     * Created by the first addVideoSizeListener; null means none were ever added.
     */
    private List<KSLivePlayer.OnVideoSizeChangedListener> videoSizeListeners;

    /**************************** player ************************************/

    public void initPlayer(CDNUrl cdnUrl) {
        // A null CDNUrl or an empty URL is ignored. If a player already exists, the new URL is not
        // applied and dataSourceUrl keeps the old one.
        if (cdnUrl == null || TextUtils.isEmpty(cdnUrl.getUrl())) {
            return;
        }
        if (player == null) {
            KSLivePlayerBuilder ksLivePlayerBuilder = new KSLivePlayerBuilder(KwaiApp.getAppContext());
            ksLivePlayerBuilder.setDataSource(cdnUrl.getUrl());
            dataSourceUrl = cdnUrl.getUrl();
            player = ksLivePlayerBuilder.build();
        }
        Logger.debug("LivePlayerController_LiveTAG", "init player setSurface->" + surface);
        // Covers the case where setSurface ran before the player existed.
        if (surface != null) {
            player.setSurface(surface);
        }
    }


    /**
     * Needs a built player. Each call replaces the wrapper on the player, and the wrapper skips
     * reports where width or height is 0. It then notifies the registered size listeners in order,
     * then the listener passed here.
     */
    public void setOnVideoSizeChangedListener(KSLivePlayer.OnVideoSizeChangedListener listener) {
        Logger.debug("LivePlayerController_LiveTAG", "setOnVideoSizeChangedListener->" + listener);
        player.setOnVideoSizeChangedListener(new KSLivePlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width != 0 && height != 0) {
                    if (videoSizeListeners != null) {
                        // The size is read once before the loop, and null entries in the list are
                        // skipped.
                        int count = videoSizeListeners.size();
                        for (int index = 0; index < count; index++) {
                            KSLivePlayer.OnVideoSizeChangedListener videoSizeChangedListener = videoSizeListeners.get(index);
                            if (videoSizeChangedListener != null) {
                                videoSizeChangedListener.onVideoSizeChanged(width, height);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onVideoSizeChanged(width, height);
                    }
                }
            }
        });
    }


    public void setSurface(SurfaceTexture surfaceTexture) {
        Logger.debug("LivePlayerController_LiveTAG", "setSurface->" + player);
        // A null texture is ignored and the current surface is kept. Otherwise the old surface is
        // released before the new one is made, and with no player yet, initPlayer attaches it
        // later.
        if (surfaceTexture != null) {
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            if (player != null) {
                player.setSurface(surface);
            }
        }
    }

    public void releasePlayer() {
        Logger.debug("LivePlayerController_LiveTAG", "releasePlayer");
        // The surface is released even when no player exists.
        if (surface != null) {
            surface.release();
        }
        surface = null;
        if (player != null) {
            // The surface is detached before the async release, and the size wrapper is cleared.
            // The playerListeners and videoSizeListeners lists are kept for the next player.
            player.setSurface(null);
            player.releaseAsync();
            player.setOnVideoSizeChangedListener(null);
            player = null;
        }
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public boolean isReleased() {
        return player == null ? true : false;
    }

    /**
     * Does nothing until initPlayer has built a player, so it has to be called again for each new
     * player after releasePlayer.
     */
    public void setOnLiveVoiceCommentListener(KSLivePlayer.OnLiveVoiceCommentListener listener) {
        if (player == null || listener == null) {
            return;
        }
        player.setOnLiveVoiceCommentListener(listener);
    }

    public void prepare(CDNUrl cdnUrl, @NonNull KSLivePlayer.OnEventListener eventListener, @NonNull KSLivePlayer.OnErrorListener errorListener)
            throws IllegalStateException {
        // A missing URL returns silently, while a missing player throws.
        if (cdnUrl == null || TextUtils.isEmpty(cdnUrl.getUrl())) {
            return;
        }

        if (player == null) {
            throw new IllegalStateException("Player should init before prepare");
        }

        // Only the URL the player was built with is prepared; any other URL just logs an error and
        // leaves the player as it is.
        if (!TextUtils.isEmpty(dataSourceUrl) && cdnUrl.getUrl().equals(dataSourceUrl)) {
            // An already playing player has its source refreshed and the stored surface
            // re-attached before prepareAsync.
            if (player.isPlaying()) {
                Logger.debug("LivePlayerController_LiveTAG", "mPlayer isPlaying");
                player.refreshDataSource(cdnUrl.getUrl());
                player.setSurface(surface);
            }
            Logger.debug("LivePlayerController_LiveTAG", "prepareAsync");
            player.prepareAsync();
            player.setOnPreparedListener(new KSLivePlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Logger.debug("LivePlayerController_LiveTAG", "mPlayer onPrepared");
                }

            });
            // Every event goes to the given eventListener first. Event 104 then caches its arg and
            // calls onStreamReady on each PlayerListener whatever the arg is. For example, (104,
            // 2) notifies and makes isStreamReady true, while (104, 1) notifies but leaves it
            // false.
            player.setOnEventListener(new KSLivePlayer.OnEventListener() {
                @Override
                public void onEvent(int what, int arg) {
                    Logger.debug("LivePlayerController_LiveTAG", "mPlayer onEvent->" + what + "," + arg);
                    if (eventListener != null) {
                        eventListener.onEvent(what, arg);
                    }

                    if (what == 104) {
                        playerEventCode = arg;
                        if (playerListeners != null) {
                            int count = playerListeners.size();
                            for (int index = 0; index < count; index++) {
                                PlayerListener listener = playerListeners.get(index);
                                if (listener != null) {
                                    listener.onStreamReady();
                                }
                            }
                        }
                    }
                }
            });

            player.setOnErrorListener(errorListener);
        } else {
            Logger.error("LivePlayerController_LiveTAG", "error data source");
        }
    }

    /**
     * Plain list with no locking; adding one listener twice gets it notified twice, and remove
     * drops one entry.
     */
    private List<PlayerListener> playerListeners = new ArrayList<>();
    /**
     * Written by setExtraPanel and read by hasExtraPanel; nothing else here uses it.
     */
    private boolean extraPanel;

    public void addPlayerListener(PlayerListener listener) {
        playerListeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        playerListeners.remove(listener);
    }

    public void addVideoSizeListener(KSLivePlayer.OnVideoSizeChangedListener listener) {
        if (videoSizeListeners == null) {
            videoSizeListeners = new ArrayList<>();
        }
        videoSizeListeners.add(listener);
    }

    public void removeVideoSizeListener(KSLivePlayer.OnVideoSizeChangedListener listener) {
        if (videoSizeListeners != null) {
            videoSizeListeners.remove(listener);
        }
    }

    /**
     * Whether a panel shows under the video (the PK score bar), so the comment list gets less room.
     */
    public boolean hasExtraPanel() {
        return extraPanel;
    }

    public void setExtraPanel(boolean extraPanel) {
        this.extraPanel = extraPanel;
    }

    public boolean isStreamReady() {
        // state value last reported with player event 104
        return playerEventCode == 2;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Called from the player's event wrapper each time event 104 arrives, once per registration.
     */
    public interface PlayerListener {
        void onStreamReady();
    }

}
