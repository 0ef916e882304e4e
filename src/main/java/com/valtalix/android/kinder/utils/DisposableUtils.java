/*
 * Disposes Rx subscriptions only when present and still live, and swaps an old subscription for a
 * new one made by a creator.
 */
package com.valtalix.android.kinder.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Ends Rx subscriptions that may be absent or already ended.
 */
public class DisposableUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Ends old and returns the subscription that creator makes in its place. */
    public static Disposable renew(Disposable old, Function<Disposable, Disposable> creator) {
        dispose(old);
        try {
            // old has just been disposed, and creator never receives null: with no old
            // subscription it gets one that is already disposed.
            return creator.apply(old == null ? io.reactivex.disposables.Disposables.disposed() : old);
        } catch (Exception e) {
            // Function.apply declares Exception, so any failure in creator leaves as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
