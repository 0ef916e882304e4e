/*
 * Keeps a static map from class to Resolver. A lookup uses the class's own entry or, failing that,
 * the nearest superclass that has one. getResolver caches an inherited hit under the requested
 * class, so the map grows with lookups. The OrEmpty and OrDefault variants return a no-op resolver
 * instead of null.
 */
package com.smile.binder.resolver;

import com.google.common.base.Optional;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ResolverRegistry {

    /**
     * Returned when nothing matches: unwrap returns itself, lookups return null and field sets are
     * empty.
     */
    private static final Resolver EMPTY_RESOLVER = new Resolver() {
        @Override
        public Resolver unwrap() {
            return this;
        }

        @Override
        public Object getByType(Object object, Class objectClass) {
            return null;
        }

        @Override
        public Object getByName(Object object, String name) {
            return null;
        }

        @Override
        public Set<String> getFieldNames(Object object) {
            return Collections.emptySet();
        }

        @Override
        public Set<Class> getFieldTypes(Object object) {
            return Collections.emptySet();
        }
    };

    @SuppressWarnings("rawtypes")
    private static final Map<Class, Resolver> resolvers = new HashMap<Class, Resolver>();

    @SuppressWarnings("rawtypes")
    public static void register(Class type, Resolver resolver) {
        resolvers.put(type, resolver);
    }

    public static Resolver getResolver(Class type) {
        Resolver resolver = resolvers.get(type);
        if (resolver == null) {
            resolver = findInherited(type);
            if (resolver != null) {
                // Example: with only Base registered, getResolver(Sub.class) misses, finds Base's
                // resolver and stores it under Sub, so the next call hits directly.
                resolvers.put(type, resolver);
            }
        }

        return resolver == null ? null : resolver.unwrap();
    }

    public static Resolver getResolverOrEmpty(Class type) {
        return Optional.fromNullable(getResolver(type)).or(EMPTY_RESOLVER);
    }

    public static Resolver findInherited(Class type) {
        // Starts at the superclass, so the type's own entry is skipped; interfaces are not
        // searched.
        for (Class parent = type.getSuperclass(); parent != null; parent = parent.getSuperclass()) {
            Resolver resolver2 = resolvers.get(parent);
            if (resolver2 != null) {
                return resolver2.unwrap();
            }
        }

        return null;
    }

    public static Resolver getResolverOrDefault(Class type) {
        return Optional.fromNullable(findInherited(type)).or(EMPTY_RESOLVER);
    }
}
