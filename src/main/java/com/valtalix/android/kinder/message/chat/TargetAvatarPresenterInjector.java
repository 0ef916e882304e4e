/*
 * Implements BindHandler for the nested TargetAvatarPresenter: the constructor registers three
 * name keys and one type, getFieldNames and getFieldTypes return those same set instances rather
 * than copies, and bind copies each value found in a source object onto the matching presenter
 * field.
 */
package com.valtalix.android.kinder.message.chat;

import com.kwai.imsdk.msg.ChatMessage;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Binds three string keys and the ChatMessage type onto the presenter's extras, callback, position and
 * message fields.
 */
public final class TargetAvatarPresenterInjector implements BindHandler<InstantMsgPresenter.TargetAvatarPresenter> {
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> classes = new HashSet<>();

    public TargetAvatarPresenterInjector() {
        keys.add("EXTRA");
        keys.add("MESSAGE_OPERATION_LISTENER");
        keys.add("ADAPTER_POSITION");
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
    public final void bind(InstantMsgPresenter.TargetAvatarPresenter target, Object source) {
        Object object;
        // Lookups run in order EXTRA, listener, ADAPTER_POSITION, then the ChatMessage type, and
        // each assigns only a non-null value, so absent entries keep earlier values. EXTRA is cast
        // to a raw Map and the position to Integer, so any other type stored under those keys
        // throws ClassCastException.
        object = BinderDelegate.getByName(source, "EXTRA");
        if (object != null) {
            target.extras = (Map) object;
        }
        object = BinderDelegate.getByName(source, "MESSAGE_OPERATION_LISTENER");
        if (object != null) {
            target.callback = (MessageOperationListener) object;
        }
        object = BinderDelegate.getByName(source, "ADAPTER_POSITION");
        if (object != null) {
            target.position = (Integer) object;
        }
        object = BinderDelegate.getByType(source, ChatMessage.class);
        if (object != null) {
            target.message = (ChatMessage) object;
        }
    }
}
