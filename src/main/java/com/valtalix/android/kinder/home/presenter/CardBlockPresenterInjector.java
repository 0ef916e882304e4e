/*
 * Copies the block-guide data and the card click listener from a binder parameter object into a
 * CardBlockPresenter's fields. The binder reads getFieldNames() and getFieldTypes() to learn which
 * keys this handler needs. It then calls bind() with the presenter and the parameter source.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Binds "block_data" and "card_click_listener" into CardBlockPresenter. getFieldNames() returns the
 * live key set, so a caller that modifies it changes this injector's keys.
 */
public final class CardBlockPresenterInjector implements BindHandler<CardBlockPresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  /**
   * Stays empty, because this injector looks up nothing by type and reads only by name.
   */
  private final Set<Class> classKeys = new HashSet<>();

  public CardBlockPresenterInjector() {
    stringKeys.add("block_data");
    stringKeys.add("card_click_listener");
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
  public final void bind(CardBlockPresenter ref, Object params) {
    Object o;
    o = BinderDelegate.getByName(params, "block_data");
    // A key with no value leaves the presenter's current field as it was. A value of the wrong
    // type throws ClassCastException at the cast.
    if (o != null) {
      ref.blockInfo = (BlockGuideInfo) o;
    }
    o = BinderDelegate.getByName(params, "card_click_listener");
    if (o != null) {
      ref.listener = (HomeCardView) o;
    }
  }
}
