/*
 * Implements BindHandler for MessageTimePresenter: the constructor registers only the ChatMessage
 * type, and bind copies the message found by that type from a source object onto the presenter.
 */
package com.valtalix.android.kinder.message.chat;

import com.kwai.imsdk.msg.ChatMessage;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

/**
 * Declares no string keys, only the ChatMessage type, so getFieldNames() returns an empty set.
 */
public final class MessageTimePresenterInjector implements BindHandler<InstantMsgPresenter.MessageTimePresenter> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> classes = new HashSet<>();

    public MessageTimePresenterInjector() {
        classes.add(ChatMessage.class);
    }

    @Override
    public final Set<String> getFieldNames() {
        return keys;
    }

    @Override
    public final Set<Class> getFieldTypes() {
        return classes;
    }

    @Override
    public final void bind(InstantMsgPresenter.MessageTimePresenter target, Object source) {
        Object object;
        // A null result leaves the presenter's message unchanged, so a rebind without a message
        // keeps the previous one.
        object = BinderDelegate.getByType(source, ChatMessage.class);
        if (object != null) {
            target.message = (ChatMessage) object;
        }
    }
}
