package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves the home screen of a PageConfig as "card_click_listener" and forwards every other
 * request to a delegate.
 */
public final class PageConfigProvider implements a_2<HomeConstants.PageConfig> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();
    private a_2 delegate;

    public PageConfigProvider() {
        keys.add("card_click_listener");
    }

    @Override
    public final a_2<HomeConstants.PageConfig> a() {
        if (delegate == null) {
            delegate = b.d(HomeConstants.PageConfig.class);
        }
        return this;
    }

    @Override
    public final <T> T a(HomeConstants.PageConfig host, String name) {
        if ("card_click_listener".equals(name)) {
            return (T) host.cardClickListener;
        }
        return (T) delegate.a(host, name);
    }

    @Override
    public final <T> T a(HomeConstants.PageConfig host, Class klass) {
        return (T) delegate.a(host, klass);
    }

    @Override
    public final Set<String> a(HomeConstants.PageConfig host) {
        Set<String> names = new HashSet<>(keys);
        names.addAll(delegate.a(host));
        return names;
    }

    @Override
    public final Set<Class> b(HomeConstants.PageConfig host) {
        Set<Class> classes = new HashSet<>(types);
        classes.addAll(delegate.b(host));
        return classes;
    }
}
