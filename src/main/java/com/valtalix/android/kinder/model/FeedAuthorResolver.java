/*
 * Exposes a FeedInfo's values by field name or by type through an accessor built by Accessors.of,
 * but answers lookups for the User type straight from the bean's mAuthorInfo field. init creates
 * the delegate once and has to run before any get or all* call, since each of those forwards to
 * it. The all* methods merge this class's own sets with the delegate's into new sets.
 */
package com.valtalix.android.kinder.model;

import com.smile.annotation.provider.accessor.Accessor;
import com.smile.annotation.provider.accessor.Accessors;

import java.util.HashSet;
import java.util.Set;

public final class FeedAuthorResolver implements Accessor<FeedInfo> {
    private final Set<String> fieldNames = new HashSet<>();
    private final Set<Class> rootTypes = new HashSet<>();
    private Accessor delegate;

    public FeedAuthorResolver() { rootTypes.add(User.class); }

    @Override
    public final Accessor<FeedInfo> init() {
        if (delegate == null) {
            delegate = Accessors.of(FeedInfo.class);
        }
        return this;
    }

    @Override
    public final <T> T get(FeedInfo bean, String field) { return (T) delegate.get(bean, field); }

    // The author is served directly; everything else goes to the generated accessor
    @Override
    public final <T> T get(FeedInfo bean, Class type) {
        return type == User.class ? (T) bean.mAuthorInfo : (T) delegate.get(bean, type);
    }

    @Override
    public final Set<String> allFieldNames(FeedInfo bean) {
        Set<String> resolvedFieldNames = new HashSet<>(fieldNames);
        resolvedFieldNames.addAll(delegate.allFieldNames(bean));
        return resolvedFieldNames;
    }

    @Override
    public final Set<Class> allTypes(FeedInfo bean) {
        // rootTypes is seeded with User in the constructor, so User is reported here even when the
        // delegate does not list it.
        Set<Class> resolvedRootTypes = new HashSet<>(rootTypes);
        resolvedRootTypes.addAll(delegate.allTypes(bean));
        return resolvedRootTypes;
    }
}
