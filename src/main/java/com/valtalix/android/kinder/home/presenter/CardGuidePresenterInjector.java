/*
 * Fills a CardGuidePresenter from a binder parameter object, reading the block data and the card
 * click listener by name.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Same keys as the block injector, but "block_data" is stored in guideInfo here. getFieldNames()
 * returns the live set, not a copy.
 */
public final class CardGuidePresenterInjector implements BindHandler<CardGuidePresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  /**
   * Empty, so no field is resolved by type.
   */
  private final Set<Class> classKeys = new HashSet<>();

  public CardGuidePresenterInjector() {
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
  public final void bind(CardGuidePresenter ref, Object params) {
    Object o;
    o = BinderDelegate.getByName(params, "block_data");
    // Null results are skipped, so a missing key keeps whatever guideInfo already held.
    if (o != null) {
      ref.guideInfo = (BlockGuideInfo) o;
    }
    o = BinderDelegate.getByName(params, "card_click_listener");
    // The listener is cast to HomeCardView, so an object of any other type fails with
    // ClassCastException.
    if (o != null) {
      ref.listener = (HomeCardView) o;
    }
  }
}
