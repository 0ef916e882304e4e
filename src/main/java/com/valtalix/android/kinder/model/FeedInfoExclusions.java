/*
 * Wraps the resolver that ResolverRegistry gives for FeedInfo, so that a lookup by type for User
 * returns the root's mAuthorInfo while every other lookup goes to the wrapped resolver. unwrap()
 * must run first, because it fills the resolver field that the other methods call through. The
 * name and type sets it reports join its own entries (User.class, and no names) with the wrapped
 * resolver's sets.
 */
package com.valtalix.android.kinder.model;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class FeedInfoExclusions implements Resolver<FeedInfo> {

    private final Set<String> fieldNames = new HashSet<>();
    private final Set<Class> fieldTypes = new HashSet<>();

    {
        fieldTypes.add(User.class);
    }

    private Resolver resolver;

    @Override
    public final Resolver<FeedInfo> unwrap() {
        if (this.resolver == null) {
            this.resolver = ResolverRegistry.getResolverOrDefault(FeedInfo.class);
        }

        return this;
    }

    @Override
    public final <T> T getByName(FeedInfo root, String name) {
        return (T) this.resolver.getByName(root, name);
    }

    @Override
    public final <T> T getByType(FeedInfo root, Class type) {
        // Compared by identity, so a subclass of User falls through to the wrapped resolver.
        if (type == User.class) {
            return (T) root.mAuthorInfo;
        }
        return (T) this.resolver.getByType(root, type);
    }

    @Override
    public final Set<String> getFieldNames(FeedInfo root) {
        Set<String> set = new HashSet<>(this.fieldNames);
        set.addAll(this.resolver.getFieldNames(root));
        return set;
    }

    @Override
    public final Set<Class> getFieldTypes(FeedInfo root) {
        Set<Class> set = new HashSet<>(this.fieldTypes);
        set.addAll(this.resolver.getFieldTypes(root));
        return set;
    }

}
