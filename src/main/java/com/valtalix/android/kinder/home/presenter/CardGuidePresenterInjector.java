package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.a_2;
import com.smile.binder.core.e;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Same keys as the block injector, but "block_data" is stored in guideInfo here. a() returns the
 * live set, not a copy.
 */
public final class CardGuidePresenterInjector implements a_2<CardGuidePresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public CardGuidePresenterInjector() {
    stringKeys.add("block_data");
    stringKeys.add("card_click_listener");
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
  public final void a(CardGuidePresenter ref, Object params) {
    Object o;
    o = e.a(params, "block_data");
    if (o != null) {
      ref.guideInfo = (BlockGuideInfo) o;
    }
    o = e.a(params, "card_click_listener");
    if (o != null) {
      ref.listener = (HomeCardView) o;
    }
  }
}
