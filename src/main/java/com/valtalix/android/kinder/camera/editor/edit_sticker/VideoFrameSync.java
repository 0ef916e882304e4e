/*
 * Passes a single VideoFrame from the thread calling setFrame to the thread calling takeFrame, all
 * under this object's monitor. With waiting enabled, a taker that finds no frame waits once for
 * setFrame's notify. With GL sync enabled, setFrame adds a fence and takeFrame syncs on it through
 * one lazily created GLSynchronizer. clear empties the slot, so a later take sees only frames set
 * after it.
 */
package com.valtalix.android.kinder.camera.editor.edit_sticker;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.utils.GLSynchronizer;
import com.kwai.camerasdk.video.VideoFrame;

public class VideoFrameSync {

    private final boolean waitEnabled;
    private final boolean glSyncEnabled;

    private VideoFrame frame;
    private GLSynchronizer synchronizer;

    public VideoFrameSync(boolean waitEnabled, boolean glSyncEnabled) {
        this.waitEnabled = waitEnabled;
        this.glSyncEnabled = glSyncEnabled;
    }

    /**
     * With waiting disabled, this returns whatever is stored, possibly null. With waiting enabled,
     * it waits once and then re-reads the slot.
     */
    public synchronized VideoFrame takeFrame() throws InterruptedException {
        VideoFrame frame = currentFrame();
        if (waitEnabled && frame == null) {
            Log.d("EditorFrameSync", "wait");
            wait();
            frame = currentFrame();
        }

        if (glSyncEnabled) {
            getSynchronizer().sync();
        }
        return frame;
    }

    public synchronized void clear() {
        frame = null;
    }

    private synchronized VideoFrame currentFrame() {
        return frame;
    }

    public synchronized void setFrame(VideoFrame frame) {
        this.frame = frame;
        if (glSyncEnabled) {
            getSynchronizer().addFence();
        }
        if (waitEnabled) {
            notify();
        }
    }

    /**
     * Called only from synchronized methods, so the lazy creation runs under the monitor.
     */
    private GLSynchronizer getSynchronizer() {
        if (synchronizer == null) {
            synchronizer = new GLSynchronizer();
        }

        return synchronizer;
    }

    public void releaseSynchronizer() {
        if (synchronizer != null) {
            synchronizer.destroy();
            synchronizer = null;
        }
    }

}
