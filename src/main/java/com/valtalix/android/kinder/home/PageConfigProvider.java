package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves the home screen of a PageConfig as "card_click_listener" and forwards every other
 * request to a delegate.
 */
public final class PageConfigProvider implements Resolver<HomeConstants.PageConfig> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();
    private Resolver delegate;

    public PageConfigProvider() {
        keys.add("card_click_listener");
    }

    @Override
    public final Resolver<HomeConstants.PageConfig> unwrap() {
        if (delegate == null) {
            delegate = ResolverRegistry.getResolverOrDefault(HomeConstants.PageConfig.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(HomeConstants.PageConfig host, String name) {
        if ("card_click_listener".equals(name)) {
            return (T) host.cardClickListener;
        }
        return (T) delegate.getByName(host, name);
    }

    @Override
    public final <T> T getByType(HomeConstants.PageConfig host, Class klass) {
        return (T) delegate.getByType(host, klass);
    }

    @Override
    public final Set<String> getFieldNames(HomeConstants.PageConfig host) {
        Set<String> names = new HashSet<>(keys);
        names.addAll(delegate.getFieldNames(host));
        return names;
    }

    @Override
    public final Set<Class> getFieldTypes(HomeConstants.PageConfig host) {
        Set<Class> classes = new HashSet<>(types);
        classes.addAll(delegate.getFieldTypes(host));
        return classes;
    }
}
