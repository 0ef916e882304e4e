/*
 * Keeps one MVConfig in a static field for process-wide access; it is null until setMVConfig runs,
 * and access is not synchronized.
 */
package com.valtalix.android.kinder.camera.video.mvconfig;

import com.valtalix.android.kinder.camera.manager.mv.MVConfig;

public class MvConfigHolder {
    private static MVConfig mvConfig;

    public static MVConfig getMVConfig() {
        return mvConfig;
    }

    public static void setMVConfig(MVConfig mvConfig) {
        MvConfigHolder.mvConfig = mvConfig;
    }
}
