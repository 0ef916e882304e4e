/*
 * Holds a CaptureRequest.Key<T>, created once in the constructor from a key name and a value
 * class, to be passed to a standard capture request builder. Hashing uses the name, and equality
 * uses the key.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import android.hardware.camera2.CaptureRequest;

import com.samsung.android.sdk.camera.impl.internal.f;

public class SamsungRequestKey<T> {

    private String keyName;
    private final CaptureRequest.Key<T> key;

    public SamsungRequestKey(String keyName, Class<T> cls) {
        this.keyName = keyName;
        this.key = com.samsung.android.sdk.camera.a.a.a(keyName, f.a(cls));
    }

    public CaptureRequest.Key<T> getKey() {
        return key;
    }

    @Override
    public final int hashCode() {
        return this.keyName.hashCode();
    }

    @Override
    public final boolean equals(Object object) {
        // With a key, equality defers to CaptureRequest.Key.equals. Without one it compares
        // keyName with ==, which matches only the same String reference.
        return this.key == null ?
                object instanceof SamsungRequestKey && ((SamsungRequestKey) object).keyName == this.keyName
                : object instanceof  SamsungRequestKey && ((SamsungRequestKey) object).key != null && ((SamsungRequestKey) object).key.equals(this.key);
    }

    @Override
    public String toString() {
        return String.format("SamsungExtendRequestKey(%s)", this.keyName);
    }
}
