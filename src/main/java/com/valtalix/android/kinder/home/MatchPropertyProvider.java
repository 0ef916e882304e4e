package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves a match's fields to MatchPresenter by name ("match_data", "match_type",
 * "match_listener") and forwards every other request to a delegate.
 */
public final class MatchPropertyProvider implements Resolver<FeedSourceUtils.MatchData> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();
    private Resolver delegate;

    public MatchPropertyProvider() {
        keys.add("match_data");
        keys.add("match_type");
        keys.add("match_listener");
    }

    @Override
    public final Resolver<FeedSourceUtils.MatchData> unwrap() {
        if (delegate == null) {
            delegate = ResolverRegistry.getResolverOrDefault(FeedSourceUtils.MatchData.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(FeedSourceUtils.MatchData host, String name) {
        if ("match_data".equals(name)) {
            return (T) host.feedItem;
        } else if ("match_type".equals(name)) {
            return (T) Boolean.valueOf(host.matched);
        } else if ("match_listener".equals(name)) {
            return (T) host.listener;
        }
        return (T) delegate.getByName(host, name);
    }

    @Override
    public final <T> T getByType(FeedSourceUtils.MatchData host, Class klass) {
        return (T) delegate.getByType(host, klass);
    }

    @Override
    public final Set<String> getFieldNames(FeedSourceUtils.MatchData host) {
        Set<String> names = new HashSet<>(keys);
        names.addAll(delegate.getFieldNames(host));
        return names;
    }

    @Override
    public final Set<Class> getFieldTypes(FeedSourceUtils.MatchData host) {
        Set<Class> classes = new HashSet<>(types);
        classes.addAll(delegate.getFieldTypes(host));
        return classes;
    }
}
