/*
 * Resolves binding values from MessageBindArgs. Two names map straight to its fields, and every
 * other lookup goes to the default resolver registered for MessageBindArgs. unwrap() loads that
 * delegate and must run before the lookup methods, which use it without a null check.
 */
package com.valtalix.android.kinder.message.chat;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class MessageBindResolver implements Resolver<MessageBindArgs> {

    private Resolver delegate;

    public MessageBindResolver() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Resolver<MessageBindArgs> unwrap() {
        if (delegate == null) {
            delegate = ResolverRegistry.getResolverOrDefault(MessageBindArgs.class);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getByName(MessageBindArgs object, String name) {
        // Names must match exactly; any other name, including null, falls through to the delegate.
        if ("MESSAGE_OPERATION_LISTENER".equals(name)) return (T) object.listener;
        if ("MESSAGE_TARGET_ID".equals(name)) return (T) object.targetId;
        return (T) delegate.getByName(object, name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getByType(MessageBindArgs object, Class clazz) {
        return (T) delegate.getByType(object, clazz);
    }

    @Override
    public final Set<String> getFieldNames(MessageBindArgs object) {
        // Builds a new set on each call, so callers can change it without touching fieldNames.
        final Set<String> result = new HashSet<>(fieldNames);
        result.addAll((Collection<String>) delegate.getFieldNames(object));
        return result;
    }

    @Override
    public final Set<Class> getFieldTypes(MessageBindArgs object) {
        // fieldTypes is never filled, so the result holds only the delegate's types.
        final Set<Class> result = new HashSet<>(fieldTypes);
        result.addAll((Collection<Class>) delegate.getFieldTypes(object));
        return result;
    }

    private final Set<String> fieldNames = new HashSet<>();
    private final Set<Class> fieldTypes = new HashSet<>();
    {
        fieldNames.add("MESSAGE_OPERATION_LISTENER");
        fieldNames.add("MESSAGE_TARGET_ID");
    }
}
