// Stand-in for the chat components' worker thread (outside library): a named HandlerThread whose messages go to handleMessage.
package com.kwai.chat.components.async.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class NamedWorkerThread {
    protected final HandlerThread thread;
    protected final Handler workerHandler;

    public NamedWorkerThread(String name) {
        thread = new HandlerThread(name);
        thread.start();
        workerHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                NamedWorkerThread.this.handleMessage(msg);
            }
        };
    }

    protected abstract void handleMessage(Message msg);

    public Message obtainMessage() {
        return workerHandler.obtainMessage();
    }

    public void sendMessage(Message msg) {
        workerHandler.sendMessage(msg);
    }

    public void postMessage(Message msg) {
        workerHandler.sendMessage(msg);
    }

    public void removeMessage(int what) {
        workerHandler.removeMessages(what);
    }
}
