package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.a_2;
import com.smile.binder.core.e;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Binds "block_data" and "card_click_listener" into CardBlockPresenter. a() returns the live key
 * set, so a caller that modifies it changes this injector's keys.
 */
public final class CardBlockPresenterInjector implements a_2<CardBlockPresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public CardBlockPresenterInjector() {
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
  public final void a(CardBlockPresenter ref, Object params) {
    Object o;
    o = e.a(params, "block_data");
    if (o != null) {
      ref.blockInfo = (BlockGuideInfo) o;
    }
    o = e.a(params, "card_click_listener");
    if (o != null) {
      ref.listener = (HomeCardView) o;
    }
  }
}
