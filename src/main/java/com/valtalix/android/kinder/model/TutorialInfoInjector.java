/*
 * Puts teacher lookup on top of TutorialInfo's registered resolver. getByType answers requests for
 * User with teacherInfo and hands every other type to the inner resolver, and getFieldTypes adds
 * User to what the inner resolver reports. unwrap must be called before the other methods, because
 * it fetches the inner resolver lazily and they use it without a null check.
 */
package com.valtalix.android.kinder.model;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps TutorialInfo's default resolver. User lookups return the teacher, and User is added to the
 * reported field types.
 */
public final class TutorialInfoInjector implements Resolver<TutorialInfo> {

    private final Set<Class> fieldTypes = new HashSet<>();
    private Resolver resolver;

    public TutorialInfoInjector() {
        fieldTypes.add(User.class);
    }

    @Override
    public final Resolver<TutorialInfo> unwrap() {
        // Fetched on the first call only. The method returns the wrapper itself, not the inner
        // resolver, so callers keep going through this class.
        if (resolver == null) {
            resolver = ResolverRegistry.getResolverOrDefault(TutorialInfo.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(TutorialInfo root, String name) {
        return (T) resolver.getByName(root, name);
    }

    @Override
    public final <T> T getByType(TutorialInfo root, Class type) {
        return type == User.class ? (T) root.teacherInfo : (T) resolver.getByType(root, type);
    }

    @Override
    public final Set<String> getFieldNames(TutorialInfo root) {
        // The result is a new set, so callers can change it without touching the inner resolver's
        // set.
        return new HashSet<String>(resolver.getFieldNames(root));
    }

    @Override
    public final Set<Class> getFieldTypes(TutorialInfo root) {
        // Starts from User and adds the inner types; a duplicate User collapses in the set.
        Set<Class> set = new HashSet<>(fieldTypes);
        set.addAll(resolver.getFieldTypes(root));
        return set;
    }
}
