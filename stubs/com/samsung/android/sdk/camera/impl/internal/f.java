// Stand-in for the vendor camera SDK's type token helper (not served here): a value type as a class.
package com.samsung.android.sdk.camera.impl.internal;

public class f {

    /** The type token of {@code type}. */
    public static <T> Class<T> a(Class<T> type) {
        return type;
    }
}
