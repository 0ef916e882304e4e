/*
 * Supplies RxJava schedulers for the Android main thread and for background work on
 * AsyncExecutor's executor, and disposes subscriptions with null and repeat calls tolerated.
 */
package com.valtalix.android.kinder.camera.util;

import com.kwai.async.AsyncExecutor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    // 主线程
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    // 子线程
    public static Scheduler ioThread() {
        // Each call wraps the executor in a new Scheduler, but the work still runs on the shared
        // executor's threads.
        return Schedulers.from(AsyncExecutor.getExecutor());
    }

    public static void dispose(Disposable disposable) {
        // Skips null and already disposed handles, so it can be called more than once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
