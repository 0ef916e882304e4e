// Stand-in for the chat components' async task type (outside library): a Runnable whose work is execute().
package com.kwai.chat.components.async.worker;

public abstract class WorkerTask implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
