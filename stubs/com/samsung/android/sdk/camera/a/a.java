// Stand-in for the vendor camera SDK's request-key factory (not served here): a Camera2 request key by name and type.
package com.samsung.android.sdk.camera.a;

import android.hardware.camera2.CaptureRequest;

public class a {

    /** The capture request key named {@code name} with values of {@code type}. */
    public static <T> CaptureRequest.Key<T> a(String name, Class<T> type) {
        return new CaptureRequest.Key<>(name, type);
    }
}
