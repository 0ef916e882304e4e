/*
 * Calls the Kotlin launchUI and launchAsync helpers from Java through CoroutinesKtKt and records
 * which thread each block runs on. recordThread builds the block as a Function2, the Java shape of
 * a suspending lambda, which stores the current thread and releases a latch. The main-thread case
 * is checked straight after idling the main looper; the async case waits on its latch.
 */
package com.valtalix.android.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** launchUI runs its block on the main thread, launchAsync on the cache thread pool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoroutinesTest {

    private static Function2<CoroutineScope, Continuation<? super Unit>, Object> recordThread(
            AtomicReference<Thread> thread, CountDownLatch done) {
        // The block never suspends: it returns Unit.INSTANCE directly as its result.
        return (scope, continuation) -> {
            thread.set(Thread.currentThread());
            done.countDown();
            return Unit.INSTANCE;
        };
    }

    @Test
    public void launchUiRunsOnMainAndLaunchAsyncOffIt() throws Exception {
        AtomicReference<Thread> uiThread = new AtomicReference<>();
        CountDownLatch uiDone = new CountDownLatch(1);
        CoroutinesKtKt.launchUI(GlobalScope.INSTANCE, CoroutineStart.DEFAULT, recordThread(uiThread, uiDone));
        // launchUI's block is dispatched to the main looper, so it has run once the looper is
        // idled, and the latch is already at zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, uiDone.getCount());
        assertEquals(Looper.getMainLooper().getThread(), uiThread.get());

        AtomicReference<Thread> asyncThread = new AtomicReference<>();
        CountDownLatch asyncDone = new CountDownLatch(1);
        CoroutinesKtKt.launchAsync(GlobalScope.INSTANCE,
                CoroutinesKtKt.getCacheThreadDispatcher(Dispatchers.INSTANCE),
                CoroutineStart.DEFAULT, recordThread(asyncThread, asyncDone));
        // The async block runs on another thread, so the test waits up to five seconds for it.
        assertEquals(true, asyncDone.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), asyncThread.get());
    }
}
