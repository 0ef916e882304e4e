/*
 * Fills a LiveItemPresenter with its LiveItem, found by type, and its list position, found under
 * the name "ADAPTER_POSITION". The two key sets tell the binder which lookups bind() performs.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.home.model.LiveItem;

import java.util.HashSet;
import java.util.Set;

public final class LiveItemPresenterInjector implements BindHandler<LiveItemPresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public LiveItemPresenterInjector() {
    // The item is looked up by class rather than by name, so it is registered in the type set.
    classKeys.add(LiveItem.class);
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
  public final void bind(LiveItemPresenter ref, Object params) {
    Object o;
    o = BinderDelegate.getByType(params, LiveItem.class);
    if (o != null) {
      ref.liveItem = (LiveItem) o;
    }
    o = BinderDelegate.getByName(params, "ADAPTER_POSITION");
    if (o != null) {
      // The position value must be boxed as an Integer. A missing value leaves the field
      // unchanged.
      ref.position = (Integer) o;
    }
  }
}
