package com.smile.binder.core;

import java.util.Set;

/**
 * Static front for a single BinderBase shared by all callers.
 */
public final class BinderDelegate {

    /**
     * Starts as the RegistryBinder, which answers from the registered resolvers.
     */
    private static BinderBase delegate = new RegistryBinder();

    /**
     * A later call replaces the delegate for everyone.
     */
    public static void setDelegate(BinderBase delegate) {
        BinderDelegate.delegate = delegate;
    }

    public static <F, T> T getByType(F target, Class<T> objectClass) {
        return delegate.getByType(target, objectClass);
    }

    public static <F, T> T getByName(F target, String name) {
        return delegate.getByName(target, name);
    }

    public static Set<String> getFieldNames(Object object) {
        return delegate.getFieldNames(object);
    }

    public static Set<Class> getFieldTypes(Object object) {
        return delegate.getFieldTypes(object);
    }
}
