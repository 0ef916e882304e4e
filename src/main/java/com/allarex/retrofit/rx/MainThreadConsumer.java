/*
 * Wraps a Consumer so that each value reaches it later on RetrofitSchedulers.MAIN_THREAD rather
 * than on the calling thread.
 */
package com.allarex.retrofit.rx;

import com.allarex.retrofit.utils.RetrofitSchedulers;

import io.reactivex.functions.Consumer;

/**
 * 通过{@link RetrofitSchedulers#MAIN_THREAD}回调被包装的Consumer
 *
 * @param <T> 回调的数据类型
 */
public class MainThreadConsumer<T> implements Consumer<T> {

    private final Consumer<T> delegate;

    private MainThreadConsumer(Consumer<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(final T t) throws Exception {
        RetrofitSchedulers.MAIN_THREAD.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    delegate.accept(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static <T> MainThreadConsumer<T> wrap(Consumer<T> consumer) {
        return new MainThreadConsumer<>(consumer);
    }
}
