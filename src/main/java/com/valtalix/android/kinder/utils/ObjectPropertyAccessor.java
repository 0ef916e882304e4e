/*
 * Pulls values out of arbitrary objects for the binder: by requested type, by name, and by listing
 * field names and field types. Each lookup returns null or an empty set for a null object.
 * BindingTarget wrappers and Maps are handled directly. Anything else falls back to the resolver
 * that ResolverRegistry.getResolverOrEmpty returns for the object's runtime class.
 */
package com.valtalix.android.kinder.utils;

import com.smile.binder.core.BinderBase;
import com.smile.binder.core.BindingTarget;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ObjectPropertyAccessor extends BinderBase {
    @Override
    public final <F, T> T getByType(F object, Class<T> klass) {
        T value;
        Object o = object;

        if (o == null) {
            value = null;
        } else if (o.getClass() == klass || klass.isAssignableFrom(o.getClass())) {
            value = (T) o;
        } else {
            value = (T) ResolverRegistry.getResolverOrEmpty(o.getClass()).getByType(o, klass);
            if (value == null) {
                value = null;
            }
        }

        return value;
    }

    @Override
    public <F, T> T getByName(F object, String name) {
        T value;
        Object o = object;

        if (o == null) {
            value = null;
        } else if (o instanceof BindingTarget && name.equals(((BindingTarget) object).name)) {
            value = (T) ((BindingTarget) object).target;
        } else {
            // A key that maps to null is treated like a missing key, so the resolver is still
            // asked.
            if (o instanceof Map && ((Map) o).containsKey(name)) {
                value = (T) ((Map) o).get(name);
            } else {
                value = null;
            }

            if (value == null) {
                value = (T) ResolverRegistry.getResolverOrEmpty(o.getClass()).getByName(o, name);
                if (value == null) {
                    value = null;
                }
            }
        }

        return value;
    }

    @Override
    public Set<String> getFieldNames(Object object) {
        Set<String> names;
        Object o = object;

        if (o == null) {
            names = Collections.emptySet();
        } else if (o instanceof BindingTarget) {
            names = Collections.singleton(((BindingTarget) object).name);
        } else if (o instanceof Map) {
            // This returns the map's key-set view, not a copy. Later map changes show through it,
            // and removing from it removes entries from the map.
            names = ((Map) o).keySet();
        } else {
            names = ResolverRegistry.getResolverOrEmpty(o.getClass()).getFieldNames(o);
        }

        return names;
    }

    @Override
    public Set<Class> getFieldTypes(Object object) {
        Set<Class> types;
        Object o = object;

        if (o == null) {
            types = Collections.emptySet();
        } else {
            types = new HashSet<>();
            types.addAll(ResolverRegistry.getResolverOrEmpty(o.getClass()).getFieldTypes(o));
            // The object's own class is always added to whatever types the resolver reports, in a
            // fresh mutable set.
            types.add(o.getClass());
        }

        return types;
    }
}
