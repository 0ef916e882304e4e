/*
 * Fills the message field of a MsgNoticePresenter from a parent object by looking up the f type
 * through BinderDelegate. No name lookups are made, so keys stays empty and getFieldNames returns
 * an empty set.
 */
package com.valtalix.android.kinder.message.im;

import com.kwai.imsdk.a.f;
import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MsgNoticeInjector implements BindHandler<MsgNoticePresenter> {

    private final Set<String> keys = new HashSet<>();
    private final Set<Class> types = new HashSet<>();

    public MsgNoticeInjector() {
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
    public final void bind(MsgNoticePresenter target, Object parent) {
        {
            Object object = BinderDelegate.getByType(parent, f.class);
            // When the lookup yields null, the field keeps whatever value it held from an earlier
            // bind.
            if (object != null) {
                target.message = (f) object;
            }
        }
    }
}
