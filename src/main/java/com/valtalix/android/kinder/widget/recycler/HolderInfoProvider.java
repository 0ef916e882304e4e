/*
 * Wraps the registry's resolver for RecyclerHelper.HolderInfo. unwrap looks it up and returns this
 * wrapper, and the four lookup methods forward to the cached resolver. resolver starts null, so
 * unwrap must run before any lookup.
 */
package com.valtalix.android.kinder.widget.recycler;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.Set;

/**
 * Hands the presenters the fields of the state of a list row by name and type, through the resolver the
 * presenter framework makes for the class.
 */
public final class HolderInfoProvider implements Resolver<RecyclerHelper.HolderInfo> {
    private Resolver<RecyclerHelper.HolderInfo> resolver;

    @SuppressWarnings("unchecked")
    @Override
    public Resolver<RecyclerHelper.HolderInfo> unwrap() {
        // The registry is consulted only on the first unwrap; later calls reuse the cached
        // resolver.
        if (resolver == null) {
            resolver = ResolverRegistry.getResolverOrDefault(RecyclerHelper.HolderInfo.class);
        }
        return this;
    }

    @Override
    public <T> T getByType(RecyclerHelper.HolderInfo object, Class objectClass) {
        return resolver.getByType(object, objectClass);
    }

    @Override
    public <T> T getByName(RecyclerHelper.HolderInfo object, String name) {
        return resolver.getByName(object, name);
    }

    @Override
    public Set<String> getFieldNames(RecyclerHelper.HolderInfo object) {
        return resolver.getFieldNames(object);
    }

    @Override
    public Set<Class> getFieldTypes(RecyclerHelper.HolderInfo object) {
        return resolver.getFieldTypes(object);
    }
}
