package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves this holder's two fields by name and forwards every other request to a delegate.
 */
public final class CardBlockHolderInjector implements a_2<CardBlockHolder> {
    private final Set<String> keys = new HashSet();
    private final Set<Class> types = new HashSet();
    private a_2 delegate;

    public CardBlockHolderInjector() {
        this.keys.add("card_click_listener");
        this.keys.add("block_data");
    }

    /**
     * Creates the delegate on the first call only. The other methods dereference it, so this must
     * run before them or they throw NullPointerException.
     */
    @Override
    public final a_2<CardBlockHolder> a() {
        if (this.delegate == null) {
            this.delegate = b.d(CardBlockHolder.class);
        }
        return this;
    }

    @Override
    public final <T> T a(CardBlockHolder host, String name) {
        if ("card_click_listener".equals(name)) {
            return (T) host.cardClickListener;
        } else if ("block_data".equals(name)) {
            return (T) host.blockData;
        } else {
            // Keys not declared here are resolved by the delegate accessor.
            return (T) this.delegate.a(host, name);
        }
    }

    @Override
    public final <T> T a(CardBlockHolder host, Class klass) {
        return (T) this.delegate.a(host, klass);
    }

    /**
     * Builds a new set on each call, so neither this.keys nor the delegate's set is changed.
     */
    @Override
    public final Set<String> a(CardBlockHolder host) {
        Set<String> keys = new HashSet<>(this.keys);
        keys.addAll(this.delegate.a(host));
        return keys;
    }

    @Override
    public final Set<Class> b(CardBlockHolder host) {
        Set<Class> types = new HashSet<>(this.types);
        types.addAll(this.delegate.b(host));
        return types;
    }
}
