/*
 * Fills a LastMomentPresenter's callback and message fields from a caller object. bind looks up
 * the listener by the key "MESSAGE_OPERATION_LISTENER" and the message by its ChatMessage type
 * through BinderDelegate. getFieldNames and getFieldTypes expose that same key and type, so the
 * two sets must stay in step with the lookups in bind.
 */
package com.valtalix.android.kinder.message.chat;

import com.kwai.imsdk.msg.ChatMessage;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

public final class MessagePresenterInjector implements BindHandler<LastMomentPresenter> {
    private final Set<String> listenerKeys = new HashSet<>();

    private final Set<Class> messageClasses = new HashSet<>();

    public MessagePresenterInjector() {
        listenerKeys.add("MESSAGE_OPERATION_LISTENER");
        messageClasses.add(ChatMessage.class);
    }

    @Override
    public final Set<String> getFieldNames() {
        return listenerKeys;
    }

    @Override
    public final Set<Class> getFieldTypes() {
        return messageClasses;
    }

    @Override
    public final void bind(LastMomentPresenter target, Object caller) {
        Object listener = BinderDelegate.getByName(caller, "MESSAGE_OPERATION_LISTENER");
        // A value the caller does not provide leaves the target's existing field untouched instead
        // of clearing it.
        if (listener != null) {
            target.callback = (MessageOperationListener) listener;
        }

        Object message = BinderDelegate.getByType(caller, ChatMessage.class);
        if (message != null) {
            target.message = (ChatMessage) message;
        }
    }
}
