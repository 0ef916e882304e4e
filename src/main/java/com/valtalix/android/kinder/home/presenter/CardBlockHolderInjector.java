/*
 * Exposes the two CardBlockHolder fields by name to a resolver framework and forwards all other
 * lookups to a delegate resolver fetched from the registry. unwrap fills the delegate lazily, so
 * it must run before any call that reaches the delegate. Name and type listings merge this class's
 * own entries with the delegate's.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class CardBlockHolderInjector implements Resolver<CardBlockHolder> {
    private final Set<String> keys = new HashSet();
    /**
     * Nothing is ever added here, so type listings come only from the delegate.
     */
    private final Set<Class> types = new HashSet();
    private Resolver delegate;

    public CardBlockHolderInjector() {
        this.keys.add("card_click_listener");
        this.keys.add("block_data");
    }

    @Override
    public final Resolver<CardBlockHolder> unwrap() {
        if (this.delegate == null) {
            this.delegate = ResolverRegistry.getResolverOrDefault(CardBlockHolder.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(CardBlockHolder host, String name) {
        if ("card_click_listener".equals(name)) {
            return (T) host.cardClickListener;
        } else if ("block_data".equals(name)) {
            return (T) host.blockData;
        } else {
            // Keys not declared here are resolved by the delegate accessor.
            return (T) this.delegate.getByName(host, name);
        }
    }

    @Override
    public final <T> T getByType(CardBlockHolder host, Class klass) {
        return (T) this.delegate.getByType(host, klass);
    }

    @Override
    public final Set<String> getFieldNames(CardBlockHolder host) {
        // Copies the own set so merging never changes it, and duplicate names from the delegate
        // collapse into one entry.
        Set<String> keys = new HashSet<>(this.keys);
        keys.addAll(this.delegate.getFieldNames(host));
        return keys;
    }

    @Override
    public final Set<Class> getFieldTypes(CardBlockHolder host) {
        Set<Class> types = new HashSet<>(this.types);
        types.addAll(this.delegate.getFieldTypes(host));
        return types;
    }
}
