/*
 * A single-method callback that receives a result of type T.
 */
package com.valtalix.android.kinder.retrofit;

public interface ResponseCallback<T> {
    void onResult(T t);
}
