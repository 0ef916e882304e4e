/*
 * Package-private enable, reset and position hooks; every body returns without doing anything.
 */
package com.kwai.player.debuginfo;

public class DebugChartCallback {
    void setEnabled(boolean enabled) {

    }

    void reset() {

    }

    void setPosition(int positionMs) {

    }
}
