/*
 * Binds the listener and message fields of a MsgImagePresenter from a parent object through
 * BinderDelegate. The listener comes from a lookup by the name MESSAGE_OPERATION_LISTENER, and the
 * message comes from a lookup by the f type. keys and types list exactly those two lookups, and
 * both getters return the same set objects on every call.
 */
package com.valtalix.android.kinder.message.im;

import com.kwai.imsdk.a.f;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MsgImageInjector implements BindHandler<MsgImagePresenter> {

    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();

    public MsgImageInjector() {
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
    public final void bind(MsgImagePresenter target, Object parent) {
        {
            Object object = BinderDelegate.getByName(parent, "MESSAGE_OPERATION_LISTENER");
            // A null result keeps the earlier listener, so the two fields can come from different
            // binds.
            if (object != null) {
                target.listener = (MsgOperationListener) object;
            }
        }
        {
            Object object = BinderDelegate.getByType(parent, f.class);
            // The f is found by type, not by name, so the parent must offer an object of that
            // exact class for this lookup.
            if (object != null) {
                target.message = (f) object;
            }
        }
    }
}
