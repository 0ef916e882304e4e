// Stand-in for the Mi karaoke audio service client (not in the first commit; devices are not rebuilt): this device has no karaoke service.
package com.kwai.video.stannis.audio.support;

import android.content.Context;

public class MiKTVHelper {

    private static MiKTVHelper instance;

    private boolean deviceOpen;
    private int playFeedbackParam;
    private int customMode;

    public static synchronized MiKTVHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MiKTVHelper();
        }
        return instance;
    }

    /** Whether the device offers the vendor's karaoke path; this one does not. */
    public boolean isDeviceSupportKaraoke() {
        return false;
    }

    public void openKTVDevice() {
        deviceOpen = true;
    }

    public void closeKTVDevice() {
        deviceOpen = false;
    }

    public void setPlayFeedbackParam(int param) {
        playFeedbackParam = param;
    }

    public void setCustomMode(int mode) {
        customMode = mode;
    }
}
