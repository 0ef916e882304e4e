/*
 * Resolves fields of a ChatMessageHolder for the binder library. Conversation and User lookups are
 * answered from the holder's message and user fields, and every other lookup goes to the
 * registry's resolver for ChatMessageHolder. unwrap fetches that delegate, so it must run before
 * any get call; until then delegate is null.
 */
package com.valtalix.android.kinder.message.model;

import com.kwai.imsdk.Conversation;
import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class ChatMessageFieldResolver implements Resolver<ChatMessageHolder> {
    /**
     * Starts empty and nothing adds to it, so getFieldNames returns only the delegate's names.
     */
    private final Set<String> excludedFieldNames = new HashSet<>();
    private final Set<Class> excludedTypes = new HashSet<>();
    {
        excludedTypes.add(Conversation.class);
        excludedTypes.add(User.class);
    }
    private Resolver delegate;

    public ChatMessageFieldResolver() {

    }


    @Override
    public final Resolver<ChatMessageHolder> unwrap() {
        // Fetched on the first call and reused after; returning this rather than the delegate
        // keeps the type overrides in effect.
        if (delegate == null) {
            delegate = ResolverRegistry.getResolverOrDefault(ChatMessageHolder.class);
        }
        return this;
    }

    @Override
    public final <T> T getByName(ChatMessageHolder object, String fieldName) {
        return (T) delegate.getByName(object, fieldName);
    }

    @Override
    public final <T> T getByType(ChatMessageHolder object, Class type) {
        // Compares Class objects by identity, so a subclass of Conversation or User falls through
        // to the delegate.
        if (type == Conversation.class) {
            return (T) object.message;
        } else if (type == User.class) {
            return (T) object.user;
        } else {
            return (T) delegate.getByType(object, type);
        }
    }

    @Override
    public final Set<String> getFieldNames(ChatMessageHolder object) {
        // A new set is built on every call, so callers can change the result without touching this
        // resolver's own sets.
        Set<String> excluded = new HashSet<>(excludedFieldNames);
        excluded.addAll(delegate.getFieldNames(object));
        return excluded;
    }

    @Override
    public final Set<Class> getFieldTypes(ChatMessageHolder object) {
        Set<Class> excluded = new HashSet<>(excludedTypes);
        excluded.addAll(delegate.getFieldTypes(object));
        return excluded;
    }
}
