/*
 * Copies two named values from a context object into a BlockGuidePresenter. The constructor fills
 * the name set with "block_data" and "card_click_listener", which getNames reports, while getTypes
 * reports an empty set, so nothing is matched by type. inject fetches each name in turn and
 * assigns it only when the result is non-null.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.annotation.inject.core.Injector;
import com.smile.annotation.inject.core.Injections;
import com.valtalix.android.kinder.home.HomeView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;

import java.util.HashSet;
import java.util.Set;

public final class BlockGuidePresenterInjector implements Injector<BlockGuidePresenter> {
    private final Set<String> fieldNames = new HashSet();
    private final Set<Class> classes = new HashSet();

    public BlockGuidePresenterInjector() {
        this.fieldNames.add("block_data");
        this.fieldNames.add("card_click_listener");
    }

    @Override
    public final Set<String> getNames() {
        return this.fieldNames;
    }

    @Override
    public final Set<Class> getTypes() {
        return this.classes;
    }

    @Override
    public final void inject(BlockGuidePresenter blockGuidePresenter, Object object) {
        Object object2 = Injections.fetchByName(object, "block_data");
        // A null result leaves guideInfo as it was, and a value of another type throws
        // ClassCastException on the cast.
        if (object2 != null) {
            blockGuidePresenter.guideInfo = (BlockGuideInfo) object2;
        }
        object2 = Injections.fetchByName(object, "card_click_listener");
        if (object2 != null) {
            blockGuidePresenter.homeView = (HomeView) object2;
        }
    }
}
