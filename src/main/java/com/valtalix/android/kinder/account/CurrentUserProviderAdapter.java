/*
 * Resolves fields of a CurrentUser by handing most lookups to the registry's default CurrentUser
 * resolver. It adds User as an extra field type and answers requests for it with target.user.
 * unwrap must run before any other call, because it is the only place delegate is set.
 */
package com.valtalix.android.kinder.account;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class CurrentUserProviderAdapter implements Resolver<CurrentUser> {

    private final Set<String> fieldNames;
    private final Set<Class> extraClasses;
    private Resolver delegate;

    public CurrentUserProviderAdapter() {
        this.fieldNames = new HashSet<>();
        this.extraClasses = new HashSet<>();
        extraClasses.add(User.class);
    }

    @Override
    public final Resolver<CurrentUser> unwrap() {
        if (delegate == null) {
            // Fetched once and cached, so later unwrap calls reuse the same delegate.
            delegate = ResolverRegistry.getResolverOrDefault(CurrentUser.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(CurrentUser target, String name) {
        return (T) delegate.getByName(target, name);
    }

    @Override
    public final <T> T getByType(CurrentUser target, Class type) {
        // A request for User returns the user field, which refers to the CurrentUser itself.
        return (T) (type == User.class ? target.user : (T) delegate.getByType(target, type));
    }

    @Override
    public final Set<String> getFieldNames(CurrentUser target) {
        final Set<String> fieldNames = new HashSet<>(this.fieldNames);
        fieldNames.addAll(delegate.getFieldNames(target));
        return fieldNames;
    }

    @Override
    public final Set<Class> getFieldTypes(CurrentUser target) {
        // Starts from a copy of the extra types, so addAll never changes the adapter's own set.
        final Set<Class> fieldTypes = new HashSet<>(this.extraClasses);
        fieldTypes.addAll(delegate.getFieldTypes(target));
        return fieldTypes;
    }
}
