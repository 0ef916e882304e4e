/*
 * Keeps one process-wide registry that maps owners to boolean consumers, and posts a value to all
 * of them. Registering an owner again replaces its consumer.
 */
package com.valtalix.android.kinder.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Tells the registered players whether playing over mobile data is allowed, each time that
 * changes; an owner holds one registration.
 */
public class EventBusHolder {
    private static final EventBusHolder INSTANCE = new EventBusHolder();

    /**
     * The LinkedHashMap calls listeners in registration order; an owner that registers again keeps
     * its first place.
     */
    private final Map<Object, Consumer<Boolean>> listeners = new LinkedHashMap<>();

    public static EventBusHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, Consumer<Boolean> listener) {
        listeners.put(owner, listener);
    }

    public synchronized void unregister(Object owner) {
        listeners.remove(owner);
    }

    void post(boolean mobilePlayAllowed) {
        Consumer<Boolean>[] targets;
        synchronized (this) {
            // The listeners are copied under the lock and called outside it, so a listener may
            // register or unregister during a post.
            targets = listeners.values().toArray(new Consumer[0]);
        }
        for (Consumer<Boolean> listener : targets) {
            try {
                listener.accept(mobilePlayAllowed);
            } catch (Exception e) {
                // A listener that fails is logged, and the rest are still called.
                android.util.Log.w("EventBusHolder", "listener failed", e);
            }
        }
    }
}
