/*
 * Tells whether the given reference is non-null; any object type is accepted.
 */
package com.valtalix.android.kinder.camera.util;

public class CheckUtils {

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
