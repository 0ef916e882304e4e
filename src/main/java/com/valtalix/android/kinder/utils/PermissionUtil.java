/*
 * Checks and requests Android runtime permissions, and turns the system's callback into RxJava
 * streams. requestEach is the core: when nothing is missing it answers at once from the current
 * grants. Otherwise, once subscribed on the main thread, it finds or adds a headless
 * PermissionFragment and asks through it. The fragment feeds a PublishSubject one Permission per
 * asked name and then completes it, and the boolean forms fold those results into one value.
 */
package com.valtalix.android.kinder.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions. A request goes through a headless fragment added to the activity, and
 * the answer comes back as an Observable: requestPermissions emits whether all were granted,
 * requestPermission emits the Permission with its result. Permissions already held are answered
 * at once without asking.
 */
public class PermissionUtil {
    private static final String FRAGMENT_TAG = "PermissionUtil";
    /**
     * Marks results that belong to this fragment's request; results that carry another code are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x7e57;

    /** One permission and whether it was granted. */
    public static class Permission {
        public final String name;
        public final boolean granted;

        public Permission(String name, boolean granted) {
            this.name = name;
            this.granted = granted;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not held; an empty array gives true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    /** Emits true once every permission is granted, false if any is refused. */
    public static Observable<Boolean> requestPermissions(FragmentActivity activity, String... permissions) {
        // toList waits for requestEach to complete, so exactly one value is emitted; with no
        // permissions the list is empty and the result is true.
        return requestEach(activity, permissions).toList().map(results -> {
            for (Permission permission : results) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    public static Observable<Boolean> request(FragmentActivity activity, String... permissions) {
        return requestPermissions(activity, permissions);
    }

    public static Observable<Permission> requestPermission(FragmentActivity activity, String permission) {
        return requestEach(activity, permission);
    }

    public static Observable<Boolean> requestLocation(FragmentActivity activity) {
        return requestPermissions(activity, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the system's location settings. */
    public static void openLocationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Emits one Permission for each asked permission, in order, then completes. */
    public static Observable<Permission> requestEach(FragmentActivity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // When nothing is missing, there is no fragment and no system dialog, only a granted
        // result for each asked name, in the given order.
        if (missing.isEmpty()) {
            List<Permission> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(new Permission(permission, true));
            }
            return Observable.fromIterable(granted);
        }
        // All the asked permissions, held ones included, go to the system in one request. It is
        // deferred so the fragment is touched only on subscription, on the main thread that
        // fragment transactions need.
        return Observable.defer(() -> {
            PermissionFragment fragment = getFragment(activity);
            return fragment.request(permissions);
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static PermissionFragment getFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment before it returns, so its requestPermissions can run
            // at once and the next lookup by tag finds it.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** The headless fragment that asks the system and hands the answer on. */
    public static class PermissionFragment extends Fragment {
        /**
         * Subject of the request in flight; holds only the latest request and is cleared once its
         * answer is delivered.
         */
        private PublishSubject<Permission> pending;
        /**
         * The names as the caller asked them; they set the order of the answer.
         */
        private String[] asked;

        Observable<Permission> request(String[] permissions) {
            PublishSubject<Permission> subject = PublishSubject.create();
            pending = subject;
            asked = permissions;
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            PublishSubject<Permission> subject = pending;
            // Cleared before emitting, so a repeated callback cannot feed the same subject twice.
            pending = null;
            for (String permission : asked) {
                boolean granted = false;
                // A name missing from the system's answer counts as refused, so a request
                // interrupted with empty arrays marks every asked permission false.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (permissions[i].equals(permission)) {
                        granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                subject.onNext(new Permission(permission, granted));
            }
            subject.onComplete();
        }
    }
}
