/*
 * Lets the binder read a PresenterArgs by name. MESSAGE_OPERATION_LISTENER yields its listener and
 * MESSAGE_TARGET_ID yields its content. Other names, and every type lookup, go to a delegate taken
 * from ResolverRegistry. unwrap must run before the other methods, because delegate stays null
 * until unwrap sets it.
 */
package com.valtalix.android.kinder.message.im;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PresenterArgsInjector implements Resolver<PresenterArgs> {

    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();

    private Resolver delegate;

    public PresenterArgsInjector() {
        keys.add("MESSAGE_OPERATION_LISTENER");
        keys.add("MESSAGE_TARGET_ID");
    }

    @Override
    public final Resolver<PresenterArgs> unwrap() {
        // The delegate is fetched once; it returns this rather than the delegate, so callers keep
        // this class's name handling on top of it.
        if (delegate == null) {
            delegate = ResolverRegistry.getResolverOrDefault(PresenterArgs.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(PresenterArgs param, String key) {
        if ("MESSAGE_OPERATION_LISTENER".equals(key)) {
            return (T) param.listener;
        }
        if ("MESSAGE_TARGET_ID".equals(key)) {
            return (T) param.content;
        }
        // Any other name, for example one not in keys, is passed to the delegate unchanged.
        return (T) delegate.getByName(param, key);
    }

    @Override
    public final <T> T getByType(PresenterArgs param, Class type) {
        return (T) delegate.getByType(param, type);
    }

    @Override
    public final Set<String> getFieldNames(PresenterArgs param) {
        // The own keys are copied into a new set, so merging in the delegate's names never alters
        // this.keys; the result is the two names above plus whatever the delegate reports.
        Set<String> keys = new HashSet<>(this.keys);
        keys.addAll(delegate.getFieldNames(param));
        return keys;
    }

    @Override
    public final Set<Class> getFieldTypes(PresenterArgs param) {
        // types is never filled here, so the result holds only the delegate's types.
        Set<Class> types = new HashSet<>(this.types);
        types.addAll(delegate.getFieldTypes(param));
        return types;
    }
}
