// Stand-in for the chat components' serial worker (outside library): runs posted tasks one at a time on its own thread.
package com.kwai.chat.components.async.worker;

import android.os.Handler;
import android.os.HandlerThread;

public class SerialWorker {
    private final Handler handler;

    public SerialWorker(String name, boolean daemon) {
        HandlerThread thread = new HandlerThread(name);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(WorkerTask task) {
        handler.post(task);
    }
}
