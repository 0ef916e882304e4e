/*
 * Copies injectable values from a bind object into a MineHeaderPresenter. The listener and the
 * position are looked up by name, and the item key by type. getFieldNames and getFieldTypes return
 * exactly those two names and that one class. bind leaves a presenter field unchanged whenever its
 * lookup returns null, so values from an earlier bind stay in place.
 */
package com.valtalix.android.kinder.home.mine;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;

import java.util.HashSet;
import java.util.Set;

public final class MineHeaderPresenterInjector implements BindHandler<MineHeaderPresenter> {

    private final Set<String> keys = new HashSet<>();

    private final Set<Class> classes = new HashSet<>();

    public MineHeaderPresenterInjector() {
        keys.add("SQUARE_ITEM_LISTENER");
        classes.add(MineItemKey.class);
        keys.add("ADAPTER_POSITION");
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
    public final void bind(MineHeaderPresenter presenter, Object bindObject) {
        Object value;
        value = BinderDelegate.getByName(bindObject, "SQUARE_ITEM_LISTENER");

        if (value != null) {
            presenter.listener = (MineActionListener) value;
        }


        value = BinderDelegate.getByType(bindObject, MineItemKey.class);

        if (value != null) {
            presenter.settingItem = (MineItemKey) value;
        }

        value = BinderDelegate.getByName(bindObject, "ADAPTER_POSITION");

        if (value != null) {
            // The unboxing cast requires an Integer stored under this name.
            presenter.adapterPosition = (Integer) value;
        }

    }

}
