package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves a match's fields to MatchPresenter by name ("match_data", "match_type",
 * "match_listener") and forwards every other request to a delegate.
 */
public final class MatchPropertyProvider implements a_2<FeedSourceUtils.MatchData> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();
    private a_2 delegate;

    public MatchPropertyProvider() {
        keys.add("match_data");
        keys.add("match_type");
        keys.add("match_listener");
    }

    @Override
    public final a_2<FeedSourceUtils.MatchData> a() {
        if (delegate == null) {
            delegate = b.d(FeedSourceUtils.MatchData.class);
        }
        return this;
    }

    @Override
    public final <T> T a(FeedSourceUtils.MatchData host, String name) {
        if ("match_data".equals(name)) {
            return (T) host.feedItem;
        } else if ("match_type".equals(name)) {
            return (T) Boolean.valueOf(host.matched);
        } else if ("match_listener".equals(name)) {
            return (T) host.listener;
        }
        return (T) delegate.a(host, name);
    }

    @Override
    public final <T> T a(FeedSourceUtils.MatchData host, Class klass) {
        return (T) delegate.a(host, klass);
    }

    @Override
    public final Set<String> a(FeedSourceUtils.MatchData host) {
        Set<String> names = new HashSet<>(keys);
        names.addAll(delegate.a(host));
        return names;
    }

    @Override
    public final Set<Class> b(FeedSourceUtils.MatchData host) {
        Set<Class> classes = new HashSet<>(types);
        classes.addAll(delegate.b(host));
        return classes;
    }
}
