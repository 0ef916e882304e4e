/*
 * Shared RxJava schedulers: the Android main thread, a dedicated networking executor, the default
 * task executor, and a single-thread executor that runs tasks one at a time in submission order.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.chat.sdk.threading.TaskExecutor;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThreadSchedulers {
    /**
     * Despite its name, this is the Android main-thread scheduler, not RxJava's trampoline.
     */
    public final static Scheduler TRAMPOLINE = AndroidSchedulers.mainThread();
    /**
     * 网络请求调度
     */
    public final static Scheduler NETWORK_SCHEDULER =
            Schedulers.from(TaskExecutor.createExecutor("networking-thread", 2));

    public final static Scheduler IO_SCHEDULER = Schedulers.from(TaskExecutor.getDefaultExecutor());

    public final static Scheduler SINGLE_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());
}
