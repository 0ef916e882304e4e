// Stand-in for RxPermissions (the library is not served here): asks permissions through a headless fragment and emits the answers.
package com.e.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class b {

    private static final String TAG = "com.e.a.b";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    /** Whether the permission is granted now. */
    public boolean a(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions; emits true once when all of them are granted, else false. */
    public Observable<Boolean> d(String... permissions) {
        return f(permissions).toList().map(list -> {
            for (a_2 permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** Asks for the permissions that are missing; emits one answer per permission. */
    public Observable<a_2> f(String... permissions) {
        // No permissions at all gives an empty stream here, so d emits true; RxPermissions instead
        // throws IllegalArgumentException when asked for none.
        List<String> missing = new ArrayList<>();
        List<a_2> answered = new ArrayList<>();
        for (String permission : permissions) {
            if (a(permission)) {
                answered.add(new a_2(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            for (String permission : missing) {
                answered.add(new a_2(permission, false,
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
            }
            return Observable.fromIterable(answered);
        }
        return Observable.fromIterable(answered).concatWith(requestFragment((FragmentActivity) activity)
                .request(missing.toArray(new String[0])));
    }

    private static RequestFragment requestFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // Committed on the next pass, since the caller may ask from inside a running
            // transaction; the fragment asks once it is created.
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /** Receives the system's answer to one request. */
    public static class RequestFragment extends Fragment {
        private PublishSubject<a_2> answers;
        private String[] pending;

        Observable<a_2> request(String[] permissions) {
            answers = PublishSubject.create();
            if (isAdded()) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                pending = permissions;
            }
            return answers;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending != null) {
                requestPermissions(pending, REQUEST_CODE);
                pending = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || answers == null) {
                return;
            }
            PublishSubject<a_2> current = answers;
            answers = null;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                current.onNext(new a_2(permissions[i], granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            current.onComplete();
        }
    }
}
