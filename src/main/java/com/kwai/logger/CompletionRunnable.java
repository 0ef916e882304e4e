/*
 * Wraps an UploadListener so that its onSuccess can be posted as a Runnable, which
 * LogManager.notifyFinished does on the main-thread handler.
 */
package com.kwai.logger;

final class CompletionRunnable implements Runnable {
    private final UploadListener listener;

    private CompletionRunnable(UploadListener listener) {
        this.listener = listener;
    }

    static Runnable of(UploadListener listener) {
        return new CompletionRunnable(listener);
    }

    @Override
    public void run() {
        listener.onSuccess();
    }
}
