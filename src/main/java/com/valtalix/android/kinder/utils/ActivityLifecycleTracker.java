/*
 * Collects values together with a release callback and runs those callbacks when the owning
 * activity pauses or is destroyed. Each track call files the value under a policy. releaseOnPause
 * drains the pause list, and releaseOnDestroy drains both lists, pause first. The BaseActivity
 * constructor wires these releases to the activity's lifecycle events, while the no-argument
 * constructor leaves the caller to invoke them.
 */
package com.valtalix.android.kinder.utils;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.valtalix.android.kinder.base.BaseActivity;
import com.velbeno.utility.ValueCallback2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ActivityLifecycleTracker {
    /**
     * Policy 0 entries are keyed weakly and are never drained by either release method.
     */
    private WeakHashMap<TrackedEntry<?>, Integer> weakEntries = new WeakHashMap<>();
    private List<TrackedEntry<?>> pauseEntries = new ArrayList<>();
    private List<TrackedEntry<?>> destroyEntries = new ArrayList<>();

    public ActivityLifecycleTracker() {
    }

    public ActivityLifecycleTracker(BaseActivity binder) {
        Disposable disposable = binder.lifecycle().subscribe(new Consumer<ActivityEvent>() {
            @Override
            public void accept(ActivityEvent event) throws Exception {
                if (event == ActivityEvent.PAUSE) {
                    releaseOnPause();
                } else if (event == ActivityEvent.DESTROY) {
                    releaseOnDestroy();
                }
            }
        });
        // The lifecycle subscription tracks itself under policy 2, so the DESTROY event disposes
        // it while releaseOnDestroy runs.
        track(disposable, new ValueCallback2<Disposable>() {
            @Override
            public void onResult(Disposable disposable) {
                disposable.dispose();
            }
        }, 2);
    }

    // policy: 0 = weakly held, 1 = released on pause, 2 = released on destroy
    public <T> T track(@NonNull T v, ValueCallback2<T> releaser, int policy) {
        // Any policy other than 0, 1 or 2 stores nothing, yet the value is still returned.
        switch (policy) {
            case 0:
                weakEntries.put(new TrackedEntry<T>(v, releaser), 0);
                break;
            case 1:
                pauseEntries.add(new TrackedEntry<T>(v, releaser));
                break;
            case 2:
                destroyEntries.add(new TrackedEntry<T>(v, releaser));
                break;
        }
        return v;
    }

    public void releaseOnPause() {
        for (TrackedEntry<?> trackedEntry : pauseEntries) {
            trackedEntry.notifyCallback();
        }
        // Clearing after the loop makes a second release call a no-op until new entries are
        // tracked.
        pauseEntries.clear();
    }

    public void releaseOnDestroy() {
        // Destroy also releases pause entries added since the last pause, so nothing in the pause
        // list outlives the destroy.
        releaseOnPause();
        for (TrackedEntry<?> trackedEntry : destroyEntries) {
            trackedEntry.notifyCallback();
        }
        destroyEntries.clear();
    }

    private static class TrackedEntry<T> {
        T value;
        ValueCallback2<T> callback;

        TrackedEntry(T value, ValueCallback2<T> callback) {
            this.value = value;
            this.callback = callback;
        }

        void notifyCallback() {
            if (this.callback != null) {
                this.callback.onResult(this.value);
            }
        }
    }
}
