/*
 * Fills a MineSettingPresenter's listener, settingItem and adapterPosition from a source object
 * through BinderDelegate lookups: two by name and one by type. The constructor builds the name and
 * type sets returned by the getters, and these list the same three keys that bind looks up.
 */
package com.valtalix.android.kinder.home.mine;

import com.smile.binder.core.BinderDelegate;
import com.smile.binder.core.BindHandler;

import java.util.HashSet;
import java.util.Set;

public final class MineSettingPresenterInjector implements BindHandler<MineSettingPresenter> {
    private final Set<String> stringKeys = new HashSet<>();
    private final Set<Class> classKeys = new HashSet<>();

    public MineSettingPresenterInjector() {
        stringKeys.add("SQUARE_ITEM_LISTENER");
        classKeys.add(MineItemKey.class);
        stringKeys.add("ADAPTER_POSITION");
    }

    @Override
    public final Set<String> getFieldNames() {
        return stringKeys;
    }

    @Override
    public final Set<Class> getFieldTypes() {
        return classKeys;
    }

    @Override
    public final void bind(MineSettingPresenter target, Object source) {
        Object listener = BinderDelegate.getByName(source, "SQUARE_ITEM_LISTENER");
        if (listener != null) {
            target.listener = (MineActionListener) listener;
        }
        Object settingItem = BinderDelegate.getByType(source, MineItemKey.class);
        if (settingItem != null) {
            target.settingItem = (MineItemKey) settingItem;
        }
        Object adapterPosition = BinderDelegate.getByName(source, "ADAPTER_POSITION");
        if (adapterPosition != null) {
            target.adapterPosition = (Integer) adapterPosition;
        }
    }
}
