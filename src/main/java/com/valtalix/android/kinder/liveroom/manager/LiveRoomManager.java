package com.valtalix.android.kinder.liveroom.manager;

import com.valtalix.android.kinder.liveroom.LivePlayerController;

/**
 * Keeps the live room connection in step with the app: while a room plays (the live page or the
 * float window holds a player) start() resumes its long connection; stop() closes a room that is
 * still held when nothing plays it any more.
 */
public final class LiveRoomManager {

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private LiveRoomManager() {
    }

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a live room plays now.
     */
    public boolean isRunning() {
        return !LivePlayerController.getInstance().isReleased();
    }

    public static void start() {
        LivePlayerController.getInstance().resumeConnect();
    }

    public static void stop() {
        if (!INSTANCE.isRunning()) {
            LivePlayerController.getInstance().exitRoom(null, null, 0);
        }
    }
}
