/*
 * Generic single-method callback that hands one result of type T to the caller.
 */
package com.valtalix.android.kinder.utils.callback;

public interface Callback<T> {
    void onResult(T result);
}
