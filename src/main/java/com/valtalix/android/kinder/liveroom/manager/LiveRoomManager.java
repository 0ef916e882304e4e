/*
 * Wraps LivePlayerController with room-level start and stop decisions. isRunning reads the
 * controller's message delegate and release state; start resumes the connection unconditionally,
 * while stop exits the room only when isRunning is false.
 */
package com.valtalix.android.kinder.liveroom.manager;

import com.valtalix.android.kinder.liveroom.LivePlayerController;

/**
 * Keeps the live room connection in step with the app: while a room plays (the live page or the
 * float window holds a player) start() resumes its long connection; stop() exits the room when
 * none is being entered or played.
 */
public final class LiveRoomManager {

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private LiveRoomManager() {
    }

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a live room is being entered or plays now: a room is held (its message delegate
     * stands from enterRoom to exitRoom, before the player exists) or a player exists.
     */
    public boolean isRunning() {
        LivePlayerController controller = LivePlayerController.getInstance();
        // Either condition alone counts as running.
        return controller.getMsgDelegate() != null || !controller.isReleased();
    }

    public static void start() {
        LivePlayerController.getInstance().resumeConnect();
    }

    public static void stop() {
        if (!INSTANCE.isRunning()) {
            // exitRoom is called with null ids and 0; stop is static but checks the singleton's
            // state.
            LivePlayerController.getInstance().exitRoom(null, null, 0);
        }
    }
}
