/*
 * Turns stored test results into a Boolean and resolution pairs, and on first load records an
 * unfinished test as a false compatibility result.
 */
package com.valtalix.android.kinder.camera.helper.hardwareEncode;

import com.valtalix.android.kinder.KwaiApp;

import java.io.File;

/**
 * 兼容性测试，兼容进行测试的分辨率等
 */
public final class EncodeSupport {

    public static Boolean getHardwareSupport() {
        return EncodeConfig2.getHardwareCompatibility();
    }

    public static int[] getHardwareResolution() {
        // A stored width of 720 gives {720, 1280}. Any other value, including -1 when unset or
        // 540, gives {540, 960}.
        return EncodeConfig2.getHardwareResolution() == 720 ? new int[]{720, 1280} : new int[]{540, 960};
    }

    public static int[] getSoftwareResolution() {
        return EncodeConfig2.getSoftwareResolution() == 720 ? new int[]{720, 1280} : new int[]{540, 960};
    }

    static File getEncodeFile() {
        return new File(KwaiApp.getAppContext().getExternalCacheDir(), "encode.mp4");
    }

    static {
        // EncodeConfig2's version check runs before these reads, so after a version change both
        // pending flags read false and nothing is written. A set stop flag is marked as reported
        // once per version name.
        if (EncodeConfig2.isStopPending() && !EncodeConfig2.isCrashReported()) {
            EncodeConfig2.markCrashReported();
        }
        if (EncodeConfig2.isTestStopPending()) {
            EncodeConfig2.setHardwareCompatibility(false); // 系统不兼容，将阻止进行硬编测试
        }
    }
}
