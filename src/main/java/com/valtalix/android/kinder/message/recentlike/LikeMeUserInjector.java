package com.valtalix.android.kinder.message.recentlike;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

public final class LikeMeUserInjector implements a_2<LikeMeUserActivity.ListenerHolder> {
    private a_2<LikeMeUserActivity.ListenerHolder> injector;
    private final Set<String> keys = new HashSet();
    private final Set<Class> classes = new HashSet();
    
    public LikeMeUserInjector() {
        keys.add("card_click_listener");
    }
    
    @Override
    public final a_2<LikeMeUserActivity.ListenerHolder> a() {
        // The delegate is fetched once, on the first call, and reused; the other methods use it,
        // so this must run before them.
        if (injector == null) injector = b.d(LikeMeUserActivity.ListenerHolder.class);
        return this;
    }
    
    @Override
    public final <T> T a(LikeMeUserActivity.ListenerHolder target, String name) {
        // Only this name is answered from the holder itself; every other name goes to the
        // delegate.
        if ("card_click_listener".equals(name)) return (T) target.listener;
        return injector.a(target, name);
    }
    
    @Override
    public final <T> T a(LikeMeUserActivity.ListenerHolder target, Class type) {
        return injector.a(target, type);
    }
    
    @Override
    public final Set<String> a(LikeMeUserActivity.ListenerHolder holder) {
        // Builds a fresh set each call, so callers can change it without touching this injector's
        // keys.
        Set names = new HashSet(keys);
        names.addAll(injector.a(holder));
        return names;
    }
    
    @Override
    public final Set<Class> b(LikeMeUserActivity.ListenerHolder holder) {
        Set types = new HashSet(classes);
        types.addAll(injector.b(holder));
        return types;
    }
}
