/*
 * Wraps the registry's resolver for RecyclerItemInfo.BindState. unwrap looks it up and returns
 * this wrapper, and the four lookup methods forward to the cached resolver. resolver starts null,
 * so unwrap must run before any lookup.
 */
package com.valtalix.android.kinder.widget.recycler;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.Set;

/**
 * Hands the presenters the fields of the bind state of a list row by name and type, through the resolver the
 * presenter framework makes for the class.
 */
public final class BindingParamResolver implements Resolver<RecyclerItemInfo.BindState> {
    private Resolver<RecyclerItemInfo.BindState> resolver;

    @SuppressWarnings("unchecked")
    @Override
    public Resolver<RecyclerItemInfo.BindState> unwrap() {
        // The registry is consulted only on the first unwrap; later calls reuse the cached
        // resolver.
        if (resolver == null) {
            resolver = ResolverRegistry.getResolverOrDefault(RecyclerItemInfo.BindState.class);
        }
        return this;
    }

    @Override
    public <T> T getByType(RecyclerItemInfo.BindState object, Class objectClass) {
        return resolver.getByType(object, objectClass);
    }

    @Override
    public <T> T getByName(RecyclerItemInfo.BindState object, String name) {
        return resolver.getByName(object, name);
    }

    @Override
    public Set<String> getFieldNames(RecyclerItemInfo.BindState object) {
        return resolver.getFieldNames(object);
    }

    @Override
    public Set<Class> getFieldTypes(RecyclerItemInfo.BindState object) {
        return resolver.getFieldTypes(object);
    }
}
