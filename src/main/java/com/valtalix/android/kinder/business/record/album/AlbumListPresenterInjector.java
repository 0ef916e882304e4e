/*
 * Copies values from a source object into an AlbumListPresenter through the annotation injection
 * library: the value registered under the name "ADAPTER_POSITION" goes into position, and any
 * AlbumItem found by type goes into album. allNames and allTypes advertise these same keys so the
 * library can tell what the presenter needs.
 */
package com.valtalix.android.kinder.business.record.album;

import com.smile.annotation.injection.core.Injector;
import com.smile.annotation.injection.core.Injections;
import com.valtalix.android.kinder.business.im.model.AlbumItem;

import java.util.HashSet;
import java.util.Set;

public final class AlbumListPresenterInjector implements Injector<AlbumListFragment.AlbumListPresenter> {

	private final Set<String> injectionKeys = new HashSet<>();
	private final Set<Class> injectionClasses = new HashSet<>();

	public AlbumListPresenterInjector() {
		injectionKeys.add("ADAPTER_POSITION");
		injectionClasses.add(AlbumItem.class);

	}

	@Override
	public final Set<String> allNames() {
		return injectionKeys;
	}

	@Override
	public final Set<Class> allTypes() {
		return injectionClasses;
	}

	@Override
	public final void inject(AlbumListFragment.AlbumListPresenter albumListPresenter, Object object) {
		// A missing value leaves the presenter's field unchanged, and a non-Integer value under
		// this name fails the cast.
		Object value = Injections.fetchByName(object, "ADAPTER_POSITION");
		if (value != null) {
			albumListPresenter.position = (Integer) value;

		}

		value = Injections.fetchByType(object, AlbumItem.class);
		if (value != null) {
			albumListPresenter.album = (AlbumItem) value;
		}
	}
}
