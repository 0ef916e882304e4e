/*
 * Implements BindHandler for MsgGifPresenter: the constructor fills one name key and one type, the
 * two getters return those same set instances rather than copies, and bind copies matching values
 * from a source object onto the presenter.
 */
package com.valtalix.android.kinder.message.chat;

import com.kwai.imsdk.msg.ChatMessage;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

/**
 * Binds the MESSAGE_OPERATION_LISTENER key and the ChatMessage type onto the presenter's listener and
 * message fields.
 */
public final class MsgGifPresenterInjector implements BindHandler<MsgGifPresenter> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> classes = new HashSet<>();

    public MsgGifPresenterInjector() {
        keys.add("MESSAGE_OPERATION_LISTENER");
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
    public final void bind(MsgGifPresenter target, Object source) {
        Object object;
        // Each lookup assigns only a non-null value, so a missing entry keeps the field's earlier
        // value; an object of another type fails its cast.
        object = BinderDelegate.getByName(source, "MESSAGE_OPERATION_LISTENER");
        if (object != null) {
            target.listener = (MessageOperationListener) object;
        }
        object = BinderDelegate.getByType(source, ChatMessage.class);
        if (object != null) {
            target.message = (ChatMessage) object;
        }
    }
}
