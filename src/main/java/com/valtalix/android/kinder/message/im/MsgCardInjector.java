/*
 * Binds the listener and message fields of a MsgCardPresenter from a parent object through
 * BinderDelegate. The listener is found by the name MESSAGE_OPERATION_LISTENER and the message by
 * the f type. The constructor records that one name and that one type, so getFieldNames and
 * getFieldTypes report exactly what bind reads.
 */
package com.valtalix.android.kinder.message.im;

import com.kwai.imsdk.a.f;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MsgCardInjector implements BindHandler<MsgCardPresenter> {

    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();

    public MsgCardInjector() {
        keys.add("MESSAGE_OPERATION_LISTENER");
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
    public final void bind(MsgCardPresenter target, Object parent) {
        {
            // This name must match the entry in keys and the name PresenterArgsInjector answers
            // with its listener field.
            Object object = BinderDelegate.getByName(parent, "MESSAGE_OPERATION_LISTENER");
            if (object != null) {
                target.listener = (MsgOperationListener) object;
            }
        }
        {
            Object object = BinderDelegate.getByType(parent, f.class);
            // Each lookup is handled on its own: a null result here leaves message untouched even
            // when the listener was set above.
            if (object != null) {
                target.message = (f) object;
            }
        }
    }
}
