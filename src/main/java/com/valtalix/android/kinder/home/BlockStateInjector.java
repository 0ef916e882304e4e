package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers lookups on BlockGuideParams: "card_click_listener" and "block_data" map to its fields;
 * every other name and every class go to delegate.
 */
public final class BlockStateInjector implements a_2<HomeActivity.BlockGuideParams> {
  private a_2 delegate;

  private final Set<String> defaultKeys = new HashSet<>();

  private final Set<Class> defaultClasses = new HashSet<>();

  public BlockStateInjector() {
    defaultKeys.add("card_click_listener");
    defaultKeys.add("block_data");
  }

  @Override
  public final a_2<HomeActivity.BlockGuideParams> a() {
    // The delegate is resolved once, on the first a() call; only a() assigns it.
    if (delegate == null) {
      delegate = b.d(HomeActivity.BlockGuideParams.class);
    }
    return this;
  }

  @Override
  public final <T> T a(HomeActivity.BlockGuideParams host, String name) {
    if ("card_click_listener".equals(name)) {
      return (T) host.view;
    }
    if ("block_data".equals(name)) {
      return (T) host.info;
    }
    return (T) delegate.a(host, name);
  }

  @Override
  public final <T> T a(HomeActivity.BlockGuideParams host, Class type) {
    return (T) delegate.a(host, type);
  }

  @Override
  public final Set<String> a(HomeActivity.BlockGuideParams host) {
    // Copies defaultKeys so the delegate's names never pile up in the shared set across calls.
    Set<String> keys = new HashSet<>(defaultKeys);
    keys.addAll(delegate.a(host));
    return keys;
  }

  @Override
  public final Set<Class> b(HomeActivity.BlockGuideParams host) {
    Set<Class> types = new HashSet<>(defaultClasses);
    types.addAll(delegate.b(host));
    return types;
  }
}
