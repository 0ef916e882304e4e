/*
 * A one-shot future for a single response packet: a subclass implements send() to issue its
 * request, and start() calls it and returns the same object so the caller can chain straight into
 * fetchResponse. The wrapped Callable only throws, so running the task itself would record an
 * IllegalStateException; a real result has to come from outside run(), such as FutureTask's
 * protected set or setException. fetchResponse refuses to block on the Android main looper while
 * the result is still pending. It then waits with or without a limit and cancels the future once
 * the wait ends.
 */
package com.kwai.chat.kwailink.client;

import android.os.Looper;

import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.data.Packet;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ResponseFuture extends FutureTask<Packet> {
    
    public ResponseFuture() {
        super(new Callable<Packet>() {
                @Override
                public Packet call() throws Exception {
                    return compute();
                }

                public Packet compute() throws Exception {
                    throw new IllegalStateException("this should never be called");
                }
            });
    }

    public final ResponseFuture	start() {
        send();
        return this;
    }

    public abstract void send();

    private void checkNotMainThread() {
        // myLooper is null on threads without a looper, which can never be the main thread, so
        // those pass straight through.
        Looper t = Looper.myLooper();
        if (t != null) {
            if (t == AppContext.getContext().getMainLooper()) {
                throw new IllegalStateException("calling this from your main thread can lead to deadlock");
            }
        }
    }

    private Packet awaitResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, CancellationException, TimeoutException {
        try {
            // A timeout of zero or less means wait with no limit, so the unit is ignored in that
            // case.
            if (timeout <= 0) {
                return get();
            }
            return get(timeout, unit);
        } catch (CancellationException e) {
            throw e;
        } catch (TimeoutException e) {
            throw e;
        } catch (InterruptedException e) {
            throw e;
        } catch (ExecutionException e) {
            throw e;
        } finally {
            // Cancelling in finally ends the future after every wait, including a timeout or
            // interrupt, so a response arriving later cannot complete it; on an already completed
            // future cancel has no effect.
            cancel(true);
        }

    }
    
    private Packet awaitResponse(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, CancellationException, TimeoutException {
        // The main-thread check only applies when the caller would actually block; an already
        // finished future may be read from any thread.
        if (!isDone()) {
            checkNotMainThread();
        }
        return awaitResult(timeout, unit);
    }
    
    /**
     * 等待respones到来，非ui线程安全接口
     * @throws InterruptedException
     * @throws ExecutionException
     * @throws CancellationException
     * @throws TimeoutException
     */
    public Packet fetchResponse(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, CancellationException, TimeoutException {
        return awaitResponse(timeout, unit);
    }
}
