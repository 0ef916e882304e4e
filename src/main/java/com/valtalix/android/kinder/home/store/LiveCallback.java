/*
 * Callback contract with one method for a result and one for a failure.
 */
package com.valtalix.android.kinder.home.store;

public interface LiveCallback {
    /**
     * The result is untyped, so implementations must cast it themselves.
     */
    void onResult(Object object);
    void onError(Throwable t);
}
