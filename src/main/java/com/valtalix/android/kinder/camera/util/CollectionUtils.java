/*
 * Null-safe emptiness checks: each overload treats a null collection the same as an empty one and
 * returns true.
 */
package com.valtalix.android.kinder.camera.util;

import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(List<?> data) {
        return data == null || data.isEmpty();
    }

    public static boolean isEmpty(Map data) {
        return data == null || data.isEmpty();
    }
}
