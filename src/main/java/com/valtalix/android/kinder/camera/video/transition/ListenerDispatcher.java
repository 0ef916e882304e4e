/*
 * Singleton that passes a context and a timestamp to each listener in its list, in insertion
 * order. The instance is created on first use through the holder class.
 */
package com.valtalix.android.kinder.camera.video.transition;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ListenerDispatcher {

    private List<Listener> listeners = new ArrayList<>();

    public static ListenerDispatcher getInstance() {
        return ListenerDispatcher.InstanceHolder.instance;
    }

    public void notifyListeners(Context context, double timestamp) {
        // The list must not change during notification, because the for-each iterator fails on
        // concurrent modification.
        for (Listener listener : listeners) {
            listener.onUpdate(context, timestamp);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    private static class InstanceHolder {
        private static ListenerDispatcher instance = new ListenerDispatcher();
    }

    private ListenerDispatcher() {

    }

    public interface Listener {
        void onUpdate(Context context, double timestamp);
    }
}
