// Stand-in for the camera SDK's stats holder (not in the first commit; the engine is not rebuilt): keeps the listener the engine would report to.
package com.kwai.camerasdk.stats;

public class StatsHolder {

    private volatile StatsListener listener;
    private volatile boolean paused;

    public void setListener(StatsListener listener) {
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
