/*
 * Resolves the SQUARE_ITEM_LISTENER name on a SquareItemListenerHolder to its listener. Every
 * other lookup goes to the registry's resolver for the holder type.
 */
package com.valtalix.android.kinder.home.square;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class SquareItemListenerProvider implements Resolver<SquareItemListenerHolder> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> classes = new HashSet<>();

    public SquareItemListenerProvider() {
        keys.add("SQUARE_ITEM_LISTENER");
    }

    private Resolver delegate;

    @Override
    public final Resolver<SquareItemListenerHolder> unwrap() {
        if (delegate == null) {
            delegate = ResolverRegistry.getResolverOrDefault(SquareItemListenerHolder.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(SquareItemListenerHolder target, String name) {
        if ("SQUARE_ITEM_LISTENER".equals(name)) {
            // Read straight from the holder without consulting the delegate.
            return (T) target.listener;
        }
        return (T) delegate.getByName(target, name);
    }

    @Override
    public final <T> T getByType(SquareItemListenerHolder target, Class type) {
        return (T) delegate.getByType(target, type);
    }

    @Override
    public final Set<String> getFieldNames(SquareItemListenerHolder target) {
        // Names are this provider's key plus the delegate's; types come only from the delegate, as
        // classes stays empty.
        Set<String> keys = new HashSet(this.keys);
        keys.addAll(delegate.getFieldNames(target));
        return keys;
    }

    @Override
    public final Set<Class> getFieldTypes(SquareItemListenerHolder target) {
        Set<Class> classes = new HashSet(this.classes);
        classes.addAll(delegate.getFieldTypes(target));
        return classes;
    }
}
