/*
 * Fills the message field of an InstantMsgPresenter.MessageTimePresenter from a parent object,
 * looking it up through BinderDelegate by the f type. Its name set stays empty and its type set
 * holds only f, and the two getters expose these sets so a caller can see what bind reads.
 */
package com.valtalix.android.kinder.message.im;

import com.kwai.imsdk.a.f;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MessageTimePresenterInjector implements BindHandler<InstantMsgPresenter.MessageTimePresenter> {

    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();

    public MessageTimePresenterInjector() {
        types.add(f.class);
    }

    @Override
    public final Set<String> getFieldNames() {
        return keys;
    }

    @Override
    public final Set<Class> getFieldTypes() {
        return types;
    }

    @Override
    public final void bind(InstantMsgPresenter.MessageTimePresenter target, Object parent) {
        {
            Object object = BinderDelegate.getByType(parent, f.class);
            // A null lookup leaves the field unchanged, so a value set by an earlier bind stays in
            // place.
            if (object != null) {
                target.message = (f) object;
            }
        }
    }
}
