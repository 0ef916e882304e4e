// Stand-in for the chat components' handler thread (outside library): a started HandlerThread with a Handler that calls processMessage.
package com.kwai.chat.components.async.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class CustomHandlerThread {
    private final Handler handler;

    public CustomHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMessage(msg);
            }
        };
    }

    protected void processMessage(Message msg) {
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
