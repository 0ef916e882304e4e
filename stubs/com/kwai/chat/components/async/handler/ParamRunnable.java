// Stand-in for the chat components' parameterised runnable (outside library): run() calls run(param).
package com.kwai.chat.components.async.handler;

public abstract class ParamRunnable implements Runnable {
    private final Object param;

    public ParamRunnable() {
        this(null);
    }

    public ParamRunnable(Object param) {
        this.param = param;
    }

    public abstract void run(Object param);

    @Override
    public void run() {
        run(param);
    }
}
