/*
 * Consumer whose accept discards each value of any type.
 */
package com.kwai.imsdk.internal;

import io.reactivex.functions.Consumer;

public class NoopConsumer<T> implements Consumer<T> {
    @Override
    public void accept(T o) {

    }
}
