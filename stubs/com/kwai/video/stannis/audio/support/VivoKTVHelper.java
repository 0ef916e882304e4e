// Stand-in for the Vivo karaoke audio service client (not in the first commit; devices are not rebuilt): this device has no karaoke service.
package com.kwai.video.stannis.audio.support;

import android.content.Context;

public class VivoKTVHelper {

    private static VivoKTVHelper instance;

    private boolean deviceOpen;
    private int playFeedbackParam;
    private int micVolParam;
    private int customMode;

    public static synchronized VivoKTVHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VivoKTVHelper();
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

    public void setMicVolParam(int param) {
        micVolParam = param;
    }

    public void setCustomMode(int mode) {
        customMode = mode;
    }
}
