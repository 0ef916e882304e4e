/*
 * Retries starting a camera preview while the camera is marked busy, and reports the error once
 * the retries run out. cameraUsing and the pending waiter are static, so onCameraUsing and
 * onCameraUnused on any instance affect every instance. When the camera is freed, only the latest
 * start that found it busy is woken. Work is posted to the given Handler, where retryRunnable
 * rechecks the flag and either reschedules or calls RetryCallback.startPreview. start must run
 * before errors are retried, because scheduleRetry does nothing until retrying is set.
 */
package com.kwai.camerasdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ErrorCode;

import java.lang.ref.WeakReference;

public class RetryStartPreviewHelper {
    public interface RetryCallback {
        void startPreview();

        void onError(ErrorCode errorCode, Exception e);
    }

    /**
     * Holds at most one waiter, and holds it weakly, so a helper that has been dropped is not kept
     * alive by the static slot.
     */
    private static WeakReference<CameraUnusedCallback> pendingCallback;
    private static Object lock = new Object();

    /**
     * Set by start and cleared by stop. While it is false, retryRunnable does nothing and
     * scheduleRetry refuses.
     */
    private volatile boolean retrying;
    private static volatile boolean cameraUsing;
    /**
     * Counts attempts toward the limit of 25 in scheduleRetry. Only the busy branch of start
     * resets it.
     */
    private int retryCount;
    private RetryCallback callback;
    private Handler handler;

    public RetryStartPreviewHelper(RetryCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
        // This is the actual preview attempt; it calls RetryCallback.startPreview when a callback
        // is present.
        startPreviewRunnable = new Runnable() {
            @Override
            public void run() {
                if (RetryStartPreviewHelper.this.callback != null) {
                    Log.d(TAG, "mStartPreviewRunnable execStartPreview");
                    RetryStartPreviewHelper.this.callback.startPreview();
                }

            }
        };
    }

    public void onCameraUsing() {
        cameraUsing = true;
    }

    public void onCameraUnused() {
        notifyCameraUnused();
    }

    private static final String TAG = "RetryStartPreviewHelper";

    /**
     * Invoked from notifyCameraUnused, possibly on another thread and while the static lock is
     * held. It drops any queued attempt and runs retryRunnable on the handler thread, which by
     * then sees cameraUsing as false and starts the preview.
     */
    private final CameraUnusedCallback cameraUnusedCallback = new CameraUnusedCallback() {
        @Override
        public void onCameraUnused() {
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacks(startPreviewRunnable);
            runOnHandler(retryRunnable);
        }
    };

    /**
     * Runs the task inline when already on the handler's looper thread and posts it otherwise, so
     * work from any thread ends up on the handler thread.
     */
    private void runOnHandler(Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void postOnHandler(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    private void cancelCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Each retry re-enters here. If the camera is still busy another attempt is booked; otherwise
     * the preview is tried now.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (retrying) {
                if (cameraUsing) {
                    scheduleRetry();
                } else {
                    startPreviewRunnable.run();
                }
            }

        }
    };

    private Runnable startPreviewRunnable;

    /**
     * An error spends one retry attempt. Only when scheduleRetry refuses, because retrying is off
     * or 25 attempts are used, is the error passed to onError on the handler thread.
     */
    public void notifyError(final ErrorCode errorCode, final Exception exception) {
        if (!scheduleRetry()) {
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(errorCode, exception);
                    }
                }
            });

        }

    }

    /**
     * Clears the static pending slot even if another instance owns it, and removes queued attempts
     * so that nothing fires after stop.
     */
    public void stop() {
        retrying = false;
        clearPending();
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(startPreviewRunnable);
    }

    /**
     * If the camera is busy, this registers to be woken when it is freed and also starts polling.
     * Otherwise it tries the preview at once, on the calling thread.
     */
    public void start() {
        if (cameraUsing) {
            retrying = true;
            retryCount = 0;
            setPending(cameraUnusedCallback);
            scheduleRetry();
        } else {
            retrying = true;
            startPreviewRunnable.run();
        }
    }

    /**
     * Each call spends one of 25 attempts and replaces any queued attempt with a new one 200 ms
     * ahead. For the first 20 attempts while the camera is busy, it queues retryRunnable, which
     * rechecks the flag. After that, or whenever the camera is free, it queues the preview attempt
     * directly. Example: the camera stays busy and each attempt ends in notifyError. Attempts 1 to
     * 20 poll, attempt 21 forces startPreview, attempts 22 to 25 repeat it, and the next error
     * reaches onError.
     */
    private boolean scheduleRetry() {
        Log.d(TAG, "startPreviewDelay mIsRetry = " + retrying + " sIsCameraUsing = " + cameraUsing + " mRetryTimes = " + retryCount + "!!!!!!!!!!!!!!");
        final int MAX_RETRY_COUNT = 25;
        if (retrying && retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            cancelCallback(retryRunnable);
            cancelCallback(startPreviewRunnable);
            if (cameraUsing && retryCount <= 20) {
                postOnHandler(retryRunnable, 200);
            } else {
                postOnHandler(startPreviewRunnable, 200);
            }
            return true;
        }

        return false;
    }

    private interface CameraUnusedCallback {
        void onCameraUnused();
    }

    /**
     * The waiter is stored only while the flag is still set, checked under the lock. This way no
     * waiter is kept after the release it waits for has already happened.
     */
    private static void setPending(CameraUnusedCallback callback) {
        synchronized (lock) {
            if (cameraUsing) {
                pendingCallback = new WeakReference<>(callback);
            }
        }
    }

    private static void clearPending() {
        synchronized (lock) {
            pendingCallback = null;
        }
    }

    /**
     * Clears the busy flag and fires the pending waiter at most once, because the slot is emptied
     * before the call. The call is made while the lock is held.
     */
    private static void notifyCameraUnused() {
        Log.d(TAG, "notifyCameraUnuse");
        CameraUnusedCallback callback;
        synchronized (lock) {
            cameraUsing = false;
            if (pendingCallback != null) {
                callback = pendingCallback.get();
                pendingCallback = null;
                if (callback != null) {
                    callback.onCameraUnused();
                }
            }
        }

    }
}
