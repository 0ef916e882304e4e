/*
 * Thin Runnable that runs the Runnable it holds; MainThreadDelivery.post hands this wrapper to its
 * Handler.
 */
package com.valtalix.android.kinder.contorller.delivery;

final class RunnableWrapper implements Runnable {

    private final Runnable runnable;

    private RunnableWrapper(Runnable runnable) {
        this.runnable = runnable;
    }

    static Runnable wrap(Runnable runnable){
        return new RunnableWrapper(runnable);
    }

    @Override
    public void run() {
        runnable.run();
    }
}
