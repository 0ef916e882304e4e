/*
 * Reports an operation's outcome: a result object on success, otherwise a throwable.
 */
package com.valtalix.android.kinder.home.store;

public interface ResultCallback {
    void onSuccess(Object object);

    void onError(Throwable throwable);
}
