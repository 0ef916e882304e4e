/*
 * Copies values out of a source object into a UserPresenter's fields through BinderDelegate. The
 * Conversation and the User are looked up by type, and the profile listener is looked up by the
 * key SESSION_OPERATION_LISTENER. The constructor fills the two sets that report which field names
 * and types the binder handles.
 */
package com.valtalix.android.kinder.message.presenter;

import com.kwai.imsdk.Conversation;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.message.ui.ProfileListener;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class UserPresenterInjector implements BindHandler<UserPresenter> {
    private final Set<String> keys = new HashSet();
    private final Set<Class> classes = new HashSet();
    
    public UserPresenterInjector() {
        classes.add(Conversation.class);
        keys.add("SESSION_OPERATION_LISTENER");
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
    public final void bind(UserPresenter target, Object source) {
        // Each lookup is applied only when it returns non-null, so a missing value leaves the
        // presenter field as it was instead of clearing it.
        Object value = BinderDelegate.getByType(source, Conversation.class);
        if (value != null) {
            target.session = ((Conversation)value);
        }
        value = BinderDelegate.getByName(source, "SESSION_OPERATION_LISTENER");
        if (value != null) {
            target.profileListener = ((ProfileListener)value);
        }
        value = BinderDelegate.getByType(source, User.class);
        if (value != null) {
            target.user = ((User)value);
        }
    }
}
