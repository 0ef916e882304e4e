/*
 * Single-method interface that yields a value of type T on demand.
 */
package com.kwai.chat.sdk.utils;

import android.support.annotation.Keep;

@Keep
public interface Supplier<T> {
    T get();
}
