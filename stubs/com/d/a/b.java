// Stand-in for the vendor camera media service client (not served here; devices are not rebuilt): this device has no such service.
package com.d.a;

import android.util.Size;

public class b {

    /** The service client, or null when the device has none; this machine has none. */
    public static b a() {
        return null;
    }

    /** Whether the capability string lists {@code feature} at {@code size}. */
    public static boolean a(String capability, String feature, Size size) {
        return capability != null && feature != null && capability.contains(feature);
    }

    /** The service version for an authorisation key. */
    public String b(String key) {
        return null;
    }

    /** The ids of the cameras the service supports. */
    public String b() {
        return null;
    }

    /** The capability string of a camera. */
    public String c(String cameraId) {
        return null;
    }

    /** Applies a JSON parameter set; true when taken. */
    public boolean a(String json) {
        return false;
    }
}
