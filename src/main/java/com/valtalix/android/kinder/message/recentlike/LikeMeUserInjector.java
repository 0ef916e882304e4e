/*
 * Resolves values out of a LikeMeUserActivity.ListenerHolder. The name card_click_listener yields
 * the holder's listener, and every other name or type lookup is passed to the resolver that
 * ResolverRegistry supplies for that class. unwrap must be called before the other methods,
 * because it fills the delegate they all call. The reported name and type sets merge this class's
 * own entries with the delegate's.
 */
package com.valtalix.android.kinder.message.recentlike;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class LikeMeUserInjector implements Resolver<LikeMeUserActivity.ListenerHolder> {
    private Resolver<LikeMeUserActivity.ListenerHolder> injector;
    private final Set<String> keys = new HashSet();
    private final Set<Class> classes = new HashSet();
    
    public LikeMeUserInjector() {
        keys.add("card_click_listener");
    }
    
    @Override
    public final Resolver<LikeMeUserActivity.ListenerHolder> unwrap() {
        // The registry lookup happens only on the first call, and later calls reuse the stored
        // delegate.
        if (injector == null) injector = ResolverRegistry.getResolverOrDefault(LikeMeUserActivity.ListenerHolder.class);
        return this;
    }
    
    @Override
    public final <T> T getByName(LikeMeUserActivity.ListenerHolder target, String name) {
        if ("card_click_listener".equals(name)) return (T) target.listener;
        return injector.getByName(target, name);
    }
    
    @Override
    public final <T> T getByType(LikeMeUserActivity.ListenerHolder target, Class type) {
        return injector.getByType(target, type);
    }
    
    @Override
    public final Set<String> getFieldNames(LikeMeUserActivity.ListenerHolder holder) {
        Set names = new HashSet(keys);
        names.addAll(injector.getFieldNames(holder));
        return names;
    }
    
    @Override
    public final Set<Class> getFieldTypes(LikeMeUserActivity.ListenerHolder holder) {
        Set types = new HashSet(classes);
        types.addAll(injector.getFieldTypes(holder));
        return types;
    }
}
