package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.a_2;
import com.smile.binder.core.e;
import com.valtalix.android.kinder.home.model.LiveItem;

import java.util.HashSet;
import java.util.Set;

/**
 * LiveItem is looked up by its class, and the adapter position by the "ADAPTER_POSITION" string
 * key.
 */
public final class LiveItemPresenterInjector implements a_2<LiveItemPresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public LiveItemPresenterInjector() {
    classKeys.add(LiveItem.class);
    stringKeys.add("ADAPTER_POSITION");
  }

  @Override
  public final Set<String> a() {
    return stringKeys;
  }

  @Override
  public final Set<Class> b() {
    return classKeys;
  }

  @Override
  public final void a(LiveItemPresenter ref, Object params) {
    Object o;
    o = e.a(params, LiveItem.class);
    if (o != null) {
      ref.liveItem = (LiveItem) o;
    }
    o = e.a(params, "ADAPTER_POSITION");
    if (o != null) {
      // This unboxes the value. A non-Integer value throws ClassCastException, and a missing one
      // keeps the previous position.
      ref.position = (Integer) o;
    }
  }
}
