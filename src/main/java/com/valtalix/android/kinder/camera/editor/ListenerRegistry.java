/*
 * Process-wide singleton holding a list of marker Listener objects; the shown API only removes
 * entries, and removing an absent listener changes nothing.
 */
package com.valtalix.android.kinder.camera.editor;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private List<Listener> listeners = new ArrayList<>();

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }


    public interface Listener {

    }

    private static class InstanceHolder {
        private static ListenerRegistry INSTANCE = new ListenerRegistry();
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
