/*
 * Keeps a static map from each exact class to its BindHandler, with no superclass search. A lookup
 * for an unregistered class gets a shared handler that binds nothing instead of null.
 */
package com.smile.binder.core;

import com.google.common.base.Optional;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HandlerRegistry {

    /**
     * find returns this for unregistered classes. It reports no field names or types, and bind
     * does nothing.
     */
    private static final BindHandler EMPTY_HANDLER = new BindHandler() {
        @Override
        public Set<String> getFieldNames() {
            return Collections.emptySet();
        }

        @Override
        public Set<Class> getFieldTypes() {
            return Collections.emptySet();
        }

        @Override
        public void bind(Object target, Object resolver) {

        }
    };

    @SuppressWarnings("rawtypes")
    private static final Map<Class, BindHandler> handlers = new HashMap<Class, BindHandler>();

    @SuppressWarnings("rawtypes")
    public static void register(Class type, BindHandler handler) {
        // Registering the same class again replaces the earlier handler.
        handlers.put(type, handler);
    }

    @SuppressWarnings("rawtypes")
    public static BindHandler find(Class type) {
        return Optional.fromNullable(handlers.get(type)).or(EMPTY_HANDLER);
    }

}
