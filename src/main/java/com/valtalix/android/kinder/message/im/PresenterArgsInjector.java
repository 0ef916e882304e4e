package com.valtalix.android.kinder.message.im;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PresenterArgsInjector implements a_2<PresenterArgs> {

    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();

    private a_2 delegate;

    public PresenterArgsInjector() {
        keys.add("MESSAGE_OPERATION_LISTENER");
        keys.add("MESSAGE_TARGET_ID");
    }

    /**
     * This must run before any other method. It creates the delegate lazily, and the other methods
     * dereference it.
     */
    @Override
    public final a_2<PresenterArgs> a() {
        if (delegate == null) {
            delegate = b.d(PresenterArgs.class);
        }
        return this;
    }

    @Override
    public final <T> T a(PresenterArgs param, String key) {
        // These two keys are answered from PresenterArgs fields. Every other key goes to the
        // delegate.
        if ("MESSAGE_OPERATION_LISTENER".equals(key)) {
            return (T) param.listener;
        }
        if ("MESSAGE_TARGET_ID".equals(key)) {
            return (T) param.content;
        }
        return (T) delegate.a(param, key);
    }

    @Override
    public final <T> T a(PresenterArgs param, Class type) {
        return (T) delegate.a(param, type);
    }

    @Override
    public final Set<String> a(PresenterArgs param) {
        // Copies the set so that adding the delegate's keys never changes this injector's own set.
        Set<String> keys = new HashSet<>(this.keys);
        keys.addAll(delegate.a(param));
        return keys;
    }

    @Override
    public final Set<Class> b(PresenterArgs param) {
        // types is never filled here, so the result holds only the delegate's types.
        Set<Class> types = new HashSet<>(this.types);
        types.addAll(delegate.b(param));
        return types;
    }
}
