/*
 * Forwards permission checks and requests to PermissionUtil.
 */
package com.valtalix.android.kinder.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;

/**
 * The location permission and the ones asked with it, through PermissionUtil.
 */
public class LocationHelper {

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtil.hasPermission(context, permission);
    }

    /** Emits once: whether every asked permission was granted. */
    public static Observable<Boolean> request(FragmentActivity activity, String... permissions) {
        // An empty list emits true, as does a list whose permissions are all held already, without
        // asking the system.
        return PermissionUtil.requestPermissions(activity, permissions);
    }
}
