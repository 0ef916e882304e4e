/*
 * Binds a Host through the handler registered for its exact runtime class; unregistered classes
 * get the no-op handler.
 */
package com.smile.gifmaker.mvps.utils;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.HandlerRegistry;

public abstract class HostBinder {

    public static void bind(Host host, Object resolver) {
        BindHandler handler = HandlerRegistry.find(host.getClass());

        if (handler != null) {
            handler.bind(host, resolver);
        }
    }
}
