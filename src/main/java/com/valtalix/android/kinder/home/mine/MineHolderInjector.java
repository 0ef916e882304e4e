/*
 * Exposes a MineListenerHolder's listener under the name SQUARE_ITEM_LISTENER. Every other name,
 * all type lookups and both field sets go to a delegate resolver from ResolverRegistry. unwrap is
 * what sets that delegate, so it must run before any lookup or field-set call that reaches the
 * delegate.
 */
package com.valtalix.android.kinder.home.mine;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class MineHolderInjector implements Resolver<MineListenerHolder> {

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();

    private Resolver delegate;

    public MineHolderInjector() {
        keys.add("SQUARE_ITEM_LISTENER");
    }

    @Override
    public final Resolver<MineListenerHolder> unwrap() {
        // The delegate is fetched once and reused, and the wrapper itself is returned, not the
        // delegate.
        if (delegate == null) {
            delegate = ResolverRegistry.getResolverOrDefault(MineListenerHolder.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(MineListenerHolder holder, String name) {
        return "SQUARE_ITEM_LISTENER".equals(name) ? (T) holder.listener : (T) delegate.getByName(holder, name);
    }

    @Override
    public final <T> T getByType(MineListenerHolder holder, Class type) {
        return (T) delegate.getByType(holder, type);
    }

    @Override
    public final Set<String> getFieldNames(MineListenerHolder holder) {
        // A fresh set is built, so merging in the delegate's names never alters the keys set.
        Set<String> set = new HashSet<>(keys);
        set.addAll(delegate.getFieldNames(holder));
        return set;
    }

    @Override
    public final Set<Class> getFieldTypes(MineListenerHolder holder) {
        Set<Class> set = new HashSet<>(classes);
        set.addAll(delegate.getFieldTypes(holder));
        return set;
    }
}
